package com.antiaddiction.sdk.service;

import android.util.Log;

/** Stand-in for the anti-addiction SDK (see AntiAddictionKit). */
public class RecordCountTimeService {

    public static void doCheckWork(boolean check) {
        Log.d("AntiAddictionKit", "doCheckWork " + check);
    }
}
