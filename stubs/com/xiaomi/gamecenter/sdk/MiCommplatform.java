package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi game-center SDK (sign-in, billing, exit), which can't be had here.
 * Answers come on the main thread, as the SDK's do. Sign-in answers a logged-in account unless a
 * test set another code for the next sign-in; billing answers unpaid (-18003) unless a test set it
 * to paid; exit answers that the player confirmed (10001). Every call is logged under the tag
 * "MiCommplatform".
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    public static final int PAY_UNPAID = -18003;

    private static MiCommplatform sInstance;
    private static int sNextLoginCode = 0;
    private static boolean sPaid = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mUid = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()));

    /** Test use only: the code the next sign-in answers. */
    public static void setNextLoginCode(int code) {
        sNextLoginCode = code;
    }

    /** Test use only: whether billing answers paid. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        Log.d(TAG, "Init appId=" + appInfo.getAppId());
        sInstance = new MiCommplatform();
        listener.finishInitProcess(new ArrayList<String>(), 0);
        listener.onMiSplashEnd();
    }

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void onUserAgreed(Activity activity) {
        Log.d(TAG, "onUserAgreed");
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = sNextLoginCode;
        sNextLoginCode = 0;
        Log.d(TAG, "miLogin -> " + code);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Answers without any sign-in screen; the real SDK shows one to the player.
                listener.finishLoginProcess(code, code == 0 ? new MiAccountInfo(mUid, UUID.randomUUID().toString()) : null);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final int code = sPaid ? 0 : PAY_UNPAID;
        Log.d(TAG, "miUniPay " + buyInfo + " -> " + code);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Answers without a pay screen, from the test flag alone; the real SDK asks the
                // player to pay.
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        Log.d(TAG, "miAppExit -> 10001");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Answers without asking the player, where the real SDK shows an exit dialog.
                listener.onExit(10001);
            }
        });
    }
}
