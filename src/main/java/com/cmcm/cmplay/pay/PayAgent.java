/*
 * Base class for a payment backend. Subclasses implement pay and the activity lifecycle hooks, and
 * product lookups go to an AbsProductInfoGenerator that a subclass installs through
 * setProductInfoGenerator. Until a generator is set, every lookup method returns null, so
 * subclasses should install it early, such as when the activity is created. Hooks that have bodies
 * here do nothing unless overridden.
 */
package com.cmcm.cmplay.pay;

import android.app.Activity;
import android.content.Intent;

public abstract class PayAgent {

    private AbsProductInfoGenerator productInfoGenerator;

    protected void setProductInfoGenerator(AbsProductInfoGenerator generator) {
        productInfoGenerator = generator;
    }

    public AbsProductInfoGenerator getProductInfoGenerator() {
        return productInfoGenerator;
    }

    /**
     * Each lookup below passes its argument to the generator unchanged and returns null when no
     * generator is installed, so callers must handle null.
     */
    public ProductInfo getProductInfo(String productId) {
        if (productInfoGenerator != null) {
            return productInfoGenerator.getProductInfo(productId);
        }
        return null;
    }


    public String getProductIdByRawId(String ProductId) {
        if (productInfoGenerator != null) {
            return productInfoGenerator.getProductIdByRawId(ProductId);
        }
        return null;
    }


    public String getbdPidByproductId(String productId) {
        if (productInfoGenerator != null) {
            return productInfoGenerator.getBDPidByproductId(productId);
        }
        return null;
    }

    public String getbdProductIdbyPid(String bdPid) {
        if (productInfoGenerator != null) {
            return productInfoGenerator.getBDProductIdbyPid(bdPid);
        }
        return null;
    }

    /**
     * 起支付
     */
    public abstract void pay(String userId, String productId, PayCallBack callBack);

    /**
     * Subclasses must implement these abstract lifecycle hooks, while onAttachedToWindow,
     * exitGame, exitBaidu and the other hooks with bodies are optional no-ops.
     */
    public abstract void onCreate(Activity activity);

    public void onAttachedToWindow(Activity activity) {
    }

    public abstract void onResume(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public void exitGame(Activity activity) {

    }

    public void exitBaidu(Activity activity) {
    }

    public abstract void onNewIntent(Intent intent);

    public void onPlayState(boolean state) {
    }

    protected void onActivityResult(Activity activity, int requestCode, int resultCode,
                                    Intent data) {
    }

    public void queryInventoryAsync() {

    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public String[] getSyncReqArgs() {
        return null;
    }

    public void onConsume(boolean isOk, String msg, int storeType) {
    }


    /**
     * Held separately from any callback a subclass receives in pay, and nothing in this class
     * reads it except the getter.
     */
    private PayCallBack mPayCallBack;

    public void setPayCallBack(PayCallBack callBack) {
        mPayCallBack = callBack;
    }

    public PayCallBack getPayCallBack() {
        return mPayCallBack;
    }
}
