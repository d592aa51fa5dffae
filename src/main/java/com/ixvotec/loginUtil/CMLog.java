/*
 * Debug logging for the login SDK that stays silent until setDebugModel(true) is called; the
 * one-argument form uses the tag "LoginSDK".
 */
package com.ixvotec.loginUtil;

import android.util.Log;

public class CMLog {
    private static final String TAG = "LoginSDK";
    private static boolean sDebug = false;

    public static void setDebugModel(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }
}
