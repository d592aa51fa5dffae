/*
 * Wraps the static anti-addiction SDK so that game code configures it and reports account, payment
 * and lifecycle events through one class. setFunctionConfig has to run first. It sets debug mode,
 * the time-limit dialog option and the timer period, syncs server time, and then calls init with
 * an SDK callback. That callback logs every result code but forwards only 1020 and 1025 to the
 * caller's AntiAddictionCallback. The remaining methods pass their arguments straight to the
 * matching SDK call and keep no state here.
 */
package com.ixvotec.dancingline.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.antiaddiction.sdk.AntiAddictionKit;
import com.antiaddiction.sdk.service.CountTimeService;
import com.antiaddiction.sdk.service.RecordCountTimeService;

/**
 * Holds no instance state; every member is static and forwards to the SDK.
 */
public class AntiAddictionKitUtil {
    //----debug模式参数
    public static final String AntiAddictionKit_url_test = "https://antiaddiction-test.example";
    //----release参数
    public static final String AntiAddictionKit_gameid = "104";
    // 防沉迷url
    public static final String AntiAddictionKit_url = "https://antiaddiction.example";
    // 防沉迷模式 true, 测试环境 false, 正式环境.
    public static final boolean AntiAddictionKit_isdebug = false;
    // Interface callback.
    public interface AntiAddictionCallback{
        /**
         * Return code.
         * @param code result code forwarded from the SDK (1020 or 1025)
         * @param dlg Return message.
         */
        void callback(int code, String dlg);
    }

    /**
     * Init method. autoShowDialog whether auto show timing dialog, activity is game main activity, callback is callback method
     * @param gameId the paramice of server
     * @param appKey the paramice of server
     * @param isdebug whether the sdk runs in debug mode, which also picks the test server for the /timezone request
     * @param autoShowDialog whether the time limit dialog is shown automatically
     * @param activity
     * @param callback the callback
     */
    public static void setFunctionConfig(final String gameId, String appKey, boolean isdebug, boolean autoShowDialog, final Activity activity, final AntiAddictionCallback callback){
        AntiAddictionKit.setDebug(isdebug);//sdk test-enviroment
        AntiAddictionKit.getFunctionConfig().autoShowTimeLimitDialog(autoShowDialog);
        CountTimeService.setTimerTaskPeriodSecond(30);
        RecordCountTimeService.doCheckWork(true);
        // The isdebug argument picks the host, not the AntiAddictionKit_isdebug constant. True
        // gives the test URL plus "/timezone"; false gives the release URL plus "/timezone".
        AntiAddictionKit.updateServerTime(activity, (isdebug ? AntiAddictionKit_url_test : AntiAddictionKit_url) + "/timezone");
        // Runs after every setting above, so debug mode, the dialog option and the timer period
        // are already set when the kit is initialised.
        AntiAddictionKit.init(activity, gameId, appKey, new AntiAddictionKit.AntiAddictionCallback() {
            @Override
            public void onAntiAddictionResult(int code, String msg) {
                Log.d("onAntiAddictionResult", "   "+code);
                // Any code other than 1020 or 1025 is only logged. With a null callback, 1020 and
                // 1025 are logged and then dropped too.
                switch (code) {
                    case 1020:
                        if(callback != null){
                            callback.callback(1020,msg);
                        }
                        break;
                    case 1025:
                        if(callback != null){
                            callback.callback(1025, msg);
                        }
                        break;
                }
            }
        });
    }

    public static void login(String id,int type){
        //登录
        AntiAddictionKit.login(id, type);
    }

    public static void logout(){
        //登出
        AntiAddictionKit.logout();
    }
    /**
     * Forwards the price to the SDK before a purchase; nothing comes back to the caller from this
     * method, and paySuccess reports the finished payment afterwards.
     */
    public static void checkPayLimit(int price){
        AntiAddictionKit.checkPayLimit(price);
    }

    /**
     * 在充值支付结束后调用
     * @param price
     */
    public static void paySuccess(int price){
        AntiAddictionKit.paySuccess(price);
    }

    /**
     * androiId 作为唯一标识
     */
    public static String getAndroidId(Context context){
        return AntiAddictionKit.getAndroidID(context);
    }

    /**
     * 玩家对时强制检查接口
     */
    public static void RestrictCheck(){
        AntiAddictionKit.restrictCheck();
    }

    /**
     * Forwards the activity's onResume to the SDK; call it from the game activity's matching
     * lifecycle callback.
     */
    public static void onResume(){
        AntiAddictionKit.onResume();
    }

    /**
     * Forwards the activity's onStop to the SDK; call it from the matching lifecycle callback.
     */
    public static void onStop(){
        AntiAddictionKit.onStop();
    }


    public static boolean isBoolAntiAddiction(){
        return false;
    }

}
