/*
 * Reads and writes long values in the private "sms_sdk" preferences file, opened through the
 * context SmsLoginHelp keeps in a static field.
 */
package com.ixvotec.smssdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvotec.smssdk.SmsLoginHelp;

public class SharePreferenceSmsSDK {
    private static final String SP_NAME = "sms_sdk";

    private static SharedPreferences getSp() {
        return SmsLoginHelp.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        // apply returns before the disk write, but later reads in the process already see the
        // value.
        getSp().edit().putLong(key, value).apply();
    }
}
