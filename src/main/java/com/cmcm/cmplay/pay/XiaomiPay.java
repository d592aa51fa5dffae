/*
 * Runs payment through the MiCommplatform SDK and also drives its login and exit flows. onCreate
 * must run first: it stores the activity weakly, installs the product generator, and starts login
 * once the GDPR agreement listener fires. pay reads login_code, which the login callback sets, and
 * then either builds a purchase or reports failure and logs in again. The SDK then calls
 * finishPayProcess, which reports failure directly or reports success through mhandler.
 */
package com.cmcm.cmplay.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cmcm.ixvotec.GzFixLogin;
import com.cmcm.cmplay.util.LogUtil;
import com.ixvotec.policy.gdpr.GDPRController;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class XiaomiPay extends PayAgent implements OnPayProcessListener {
    private static final String URL_LOGIN_PLATFORM = "/pay/xiaomi/verify?";

    /**
     * Static and weak so the singleton does not keep the activity alive, and getRef returns null
     * before onCreate or after the activity is collected.
     */
    private static WeakReference<Activity> mActRef;
    private String mCpOrderId = "";
    private static final String URL_TOP = "http://billing.example";
    private Toast mToast;

    private static XiaomiPay sInstance;
    /**
     * Per-purchase state written by pay and read later by the asynchronous SDK callbacks, so a
     * second pay before the first finishes overwrites it.
     */
    private PayCallBack mCallback;
    private String mUid;
    private String mSession;
    private String mUserId;
    private String mProductId;
    private ProductInfo mProductInfo;

    /**
     * 登录状态控制标志开始
     * **/

    public enum LOGIN_STATUS{
        //初始状态
        MI_XIAOMI_PAYMENT_NONE,
        //支付成功
        MI_XIAOMI_PAYMENT_SUCCESS,
        //支付完成ON_ACTION_EXECUTED
        MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED,
        //支付失败，ERROR_CODE
        MI_XIAOMI_PAYMENT_FAILURE,
     }

    private LOGIN_STATUS mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_NONE;

    /**
     * 登录状态控制标志结束
     * **/

    public static XiaomiPay getInstance() {
        // The inner check stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (XiaomiPay.class) {
                if (sInstance == null) {
                    sInstance = new XiaomiPay();
                }
            }
        }
        return sInstance;
    }


    @Override
    public void pay(String userId, String productId, PayCallBack callback) {
        mUserId = userId;
        mProductId = productId;
        mCallback = callback;

        // Null when onCreate has not installed a generator or the id is unknown, and payXiaoMi
        // then fails the purchase.
        mProductInfo = getProductInfo(productId);

        // login_code starts at -1 and becomes 0 only after a successful login callback, so paying
        // before login finishes takes the else branch: the callback gets failure 200, a toast is
        // shown, and login restarts.
        if(login_code ==0){
            LogUtil.showLog("doPay ");
            payXiaoMi();

        }else{
            payCallBackFail();
            showToast("支付失败，请重新打开游戏登录账号");
            LogUtil.showLog("miLogin ");
            loginXiaoMi();
        }
    }

    /**
     * 初始化登录后状态不对的处理情况
     * **/

    private int  login_code = -1 ; //初始化不合理
    /**
     * Starts SDK login with the stored activity. The listener stores every result code in
     * login_code, so a later failed login also blocks pay.
     */
    private void loginXiaoMi(){
        LogUtil.showLog("loginXiaoMi call");
        MiCommplatform.getInstance().miLogin(getRef(),new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                login_code = code;
                LogUtil.showLog("finishLoginProcess _" + code );

                switch (code) {
                    case 0: {
                        //登录成功
                        LogUtil.showLog("finishLoginProcess _ 登录成功  uid:" +miAccountInfo.getUid() +"   session:" +miAccountInfo.getSessionId());

                        break;
                    }
                    case -102: {
                        // 登录失败
                        LogUtil.showLog("finishLoginProcess  登录失败");
                        // Retries at once by calling loginXiaoMi again, with no limit on attempts.
                        loginXiaoMi();

                        break;
                    }
                    case -18006: {
                        //正在登录
                        LogUtil.showLog("finishLoginProcess  登录进行中");
                        showToast("小米登陆失败 2");
                        GzFixLogin.TipsShowNoNet(getRef());
                        break;
                    }
                    case -12: {
                        //登录取消
                        LogUtil.showLog("finishLoginProcess  登录取消");
                          // A cancelled login ends the whole process.
                          android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                    }
                    // Codes not listed show a toast and the no-network tip but, unlike -102, do
                    // not retry.
                    default: {
                        LogUtil.showLog("finishLoginProcess  登录失败 其它");
                        showToast("小米登陆失败 1");
                        GzFixLogin.TipsShowNoNet(getRef());

                    }
                }
            }
        });
    }

    private void payCallBackFail(){
        if(mCallback !=null){
            mCallback.onPayCallbackFailed(200);
        }
    }

    public void payXiaoMi(){
        Activity act = getRef();
        // Fails without contacting the SDK when the activity is gone, no product info was found,
        // or the product has no id.
        if (act == null || mProductInfo == null || TextUtils.isEmpty(mProductInfo.getProductId())) {
              payCallBackFail();
                return;
            }

        mCpOrderId = UUID.randomUUID().toString();
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(mCpOrderId);
        miBuyInfo.setProductCode(mProductInfo.getRawProductId());
        miBuyInfo.setCount(1);
        // Joins the user and raw product id with a comma, so user u1 buying raw product p10 gives
        // "u1,p10".
        miBuyInfo.setCpUserInfo(mUserId + "," + mProductInfo.getRawProductId());
        // Passes this object as the OnPayProcessListener, so the result comes back in
        // finishPayProcess.
        MiCommplatform.getInstance().miUniPay(act, miBuyInfo, this);
    }

    private Activity getRef() {
        if (mActRef != null && mActRef.get() != null) {
            return mActRef.get();
        }
        return null;
    }

    @Override
    public void onCreate(final Activity activity) {

        Log.d("gdpr","onCreate");

        // Must come before any pay, login or toast, since all of them read the activity through
        // getRef.
        mActRef = new WeakReference<>(activity);

        // Login waits for GDPR agreement: the SDK is told with onUserAgreed first, and then
        // loginXiaoMi runs.
        GDPRController.addAgreeListener(new GDPRController.IAgreeListener() {
            @Override
            public void onGDPRAgreed(boolean show) {
                Log.d("gdpr","onGDPRAgreed   onUserAgreed   loginXiaoMi");

                MiCommplatform.getInstance().onUserAgreed(activity);

                loginXiaoMi();

            }
        });

        AbsProductInfoGenerator generator = new ProductInfoGenerator();
        generator.init(activity,5);
        setProductInfoGenerator(generator);
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void exitGame(final Activity activity) {
        super.exitGame(activity);
        // miAppExit runs on the UI thread, and the process is killed only for exit codes 10001 and
        // -18006, so any other code leaves it running.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        LogUtil.showLog("into exitGame "+code);
                            if(code == 10001){
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }else if(code == -18006){
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                    }
                });
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs
     * this singleton.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mCallback != null) {
                mCallback.onPayCallbackSucced(mUserId, mProductId, mCpOrderId, 4);
            }

        }
    };


    @Override
    public void finishPayProcess(int code) {

        // Only codes 0 and -18005 reach the success path below, and every other code, listed or
        // not, reports failure and returns.
        switch (code) {
            //OK: 支付成功。
            case 0:
            case -18005: {
                break;
            }
            case -18006:
            case -18004:
            case -18003: {
                payCallBackFail();
                return ;
            }
            default: {
                payCallBackFail();
                return ;
            }

        }
        // Success is posted through mhandler instead of being called directly, so
        // onPayCallbackSucced runs on the handler's thread with the latest user, product and order
        // id.
        mhandler.sendEmptyMessage(0);

    }

    private String getLoginURL(String uid, String sessionId) {
        StringBuffer url = new StringBuffer();
        url.append(URL_TOP).append(URL_LOGIN_PLATFORM).append("userId=" + uid).append("&sessionId=")
                .append(sessionId);
        return url.toString();
    }

    /**
     * Does nothing when no activity is available. Otherwise the one reused toast is created or
     * updated on the UI thread, so a new message replaces the current one.
     */
    public void showToast(final String text) {
        final Activity act = getRef();
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(act, text, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(text);
                }
                mToast.show();
            }
        });
    }

}
