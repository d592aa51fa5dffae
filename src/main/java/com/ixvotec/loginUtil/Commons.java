/*
 * Returns the device's ANDROID_ID from Settings.Secure, read through the given context's content
 * resolver.
 */
package com.ixvotec.loginUtil;

import android.content.Context;
import android.provider.Settings;

public class Commons {

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
