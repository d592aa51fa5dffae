package com.antiaddiction.sdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Stand-in for the anti-addiction SDK, which can't be had here: it logs every call under the tag
 * "AntiAddictionKit".
 */
public class AntiAddictionKit {
    private static final String TAG = "AntiAddictionKit";
    private static final FunctionConfig sFunctionConfig = new FunctionConfig();

    public interface AntiAddictionCallback {
        void onAntiAddictionResult(int code, String msg);
    }

    public static class FunctionConfig {
        public FunctionConfig autoShowTimeLimitDialog(boolean show) {
            Log.d(TAG, "autoShowTimeLimitDialog " + show);
            return this;
        }
    }

    public static void setDebug(boolean debug) {
        Log.d(TAG, "setDebug " + debug);
    }

    public static FunctionConfig getFunctionConfig() {
        return sFunctionConfig;
    }

    public static void updateServerTime(Activity activity, String url) {
        Log.d(TAG, "updateServerTime " + url);
    }

    /**
     * The callback is dropped and never called, so no result code reaches the game here. The real
     * SDK reports login, time-limit and pay-check results through this callback.
     */
    public static void init(Activity activity, String gameId, String appKey, AntiAddictionCallback callback) {
        Log.d(TAG, "init " + gameId);
    }

    public static void login(String userId, int type) {
        Log.d(TAG, "login " + userId + " " + type);
    }

    public static void logout() {
        Log.d(TAG, "logout");
    }

    public static void checkPayLimit(int price) {
        Log.d(TAG, "checkPayLimit " + price);
    }

    public static void paySuccess(int price) {
        Log.d(TAG, "paySuccess " + price);
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void restrictCheck() {
        Log.d(TAG, "restrictCheck");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
    }
}
