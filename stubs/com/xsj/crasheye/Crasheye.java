package com.xsj.crasheye;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Crasheye crash reporter, which can't be had here; it only logs its start. */
public class Crasheye {

    public static void init(Context context, String appKey) {
        // Only logs here; the real init starts crash reporting.
        Log.d("Crasheye", "init " + appKey);
    }
}
