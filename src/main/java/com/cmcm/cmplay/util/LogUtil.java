/*
 * Thin wrappers over android.util.Log that tag every message "cmplay". showLog and d both log at
 * debug level, and e logs the exception's text together with its stack trace.
 */
package com.cmcm.cmplay.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "cmplay";

    public static void showLog(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
