package com.antiaddiction.sdk.service;

import android.util.Log;

/** Stand-in for the anti-addiction SDK (see AntiAddictionKit). */
public class CountTimeService {

    public static void setTimerTaskPeriodSecond(int seconds) {
        Log.d("AntiAddictionKit", "setTimerTaskPeriodSecond " + seconds);
    }
}
