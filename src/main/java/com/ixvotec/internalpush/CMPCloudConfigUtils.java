/*
 * Returns an int cloud setting, or defValue when the SDK has no context yet or the key is absent.
 * Example: type 1, section "a" and key "b" read key "a.b" from preferences "cmp_cloud_1".
 */
package com.ixvotec.internalpush;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the cloud switches the SDK keeps on the device: preferences "cmp_cloud_&lt;type&gt;", key
 * "&lt;section&gt;.&lt;key&gt;".
 */
public class CMPCloudConfigUtils {

    public static int getIntValue(int type, String section, String key, int defValue) {
        if (IxvoTecSDK.sContext == null) {
            return defValue;
        }
        SharedPreferences sp = IxvoTecSDK.sContext.getSharedPreferences("cmp_cloud_" + type, Context.MODE_PRIVATE);
        return sp.getInt(section + "." + key, defValue);
    }
}
