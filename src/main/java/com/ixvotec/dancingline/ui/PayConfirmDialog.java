/*
 * Before a purchase, looks up the product's price through the third-party pay agent, stores it in
 * the static price, and shows a confirmation dialog. Confirming hands over to
 * ChannelNativeUtility.payProduct. Cancelling reports failure 201 with "cancel".
 */
package com.ixvotec.dancingline.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cmcm.cmplay.pay.PayAgentHolder;
import com.cmcm.cmplay.pay.ProductInfo;
import com.ixvotec.dancingline.BaseAppActivity;
import com.ixvotec.dancingline.channels.ChannelNativeUtility;

import java.util.Locale;

/**
 * Asks the player to confirm a purchase before the channel pay starts.
 */
public class PayConfirmDialog {

    /**
     * 当前确认购买商品的价格（分）
     */
    public static int price = 0;

    public static void startPayConfirmDialog(String uuid, final String productId) {
        // RequestBuyProduct has checked that the game activity is running.
        final Activity activity = BaseAppActivity.getActivityRef();
        ProductInfo info = PayAgentHolder.createInstance().getThirdPartyPay().getProductInfo(productId);
        // An unknown product gives price 0 and still shows the dialog. Example: 600 cents is shown
        // as 6.00.
        price = info == null ? 0 : info.getPriceAmount();
        // Locale.US keeps a dot as the decimal separator whatever the device language is.
        final String message = "商品：" + productId + "\n价格：" + String.format(Locale.US, "%.2f", price / 100f) + "元";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is not cancellable, so it closes only through one of the two buttons,
                // and either payment or the cancel report always follows.
                new AlertDialog.Builder(activity)
                        .setTitle("确认购买")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ChannelNativeUtility.payProduct();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ChannelNativeUtility.onPayFail(201, "cancel");
                            }
                        })
                        .show();
            }
        });
    }
}
