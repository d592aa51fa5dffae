/*
 * Static access to the private preferences file cmplay_sp. init must be called first, because
 * getString and setString both use the field that init sets.
 */
package com.cmcm.cmplay.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceHelper {
    private static final String SP_NAME = "cmplay_sp";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        sPreferences.edit().putString(key, value).apply();
    }
}
