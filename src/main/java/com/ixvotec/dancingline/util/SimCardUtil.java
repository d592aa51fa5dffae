/*
 * Maps the SIM's subscriber id prefix to one of the carrier flavor strings, alongside two helpers
 * that return fixed values.
 */
package com.ixvotec.dancingline.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixvotec.dancingline.GameApp;

public class SimCardUtil {

    /**
     * These strings are the values getSimOperator can return, apart from null.
     */
    private final static String FLAVOR_telecom = "telecom";
    private final static String FLAVOR_unicom = "unicom";
    private final static String FLAVOR_chinamobile = "chinamobile";
    private final static String FLAVOR_unknow = "unknow";


    /**
     * Compares two fixed strings, so the result never depends on the device or the SIM.
     */
    public static boolean isFlavorTelecom() {
        if (TextUtils.equals(FLAVOR_telecom, "xiaomi")) {
            return true;
        }
        return false;
    }


    /**
     * Reads the subscriber id through GameApp.mContext, which must be set. Without phone-state
     * permission the platform throws SecurityException, and nothing here catches it.
     */
    public static String getSimOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) GameApp.mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String iMSI = telephonyManager.getSubscriberId();
        telephonyManager.getSimOperator();
        if (!TextUtils.isEmpty(iMSI)) {
            // Prefixes are tested in order; for example, an id starting "46001" returns "unicom".
            if (iMSI.startsWith("46000") || iMSI.startsWith("46002")
                    || iMSI.startsWith("46007") || iMSI.startsWith("46020")) {
                //中国移动
                return FLAVOR_chinamobile;
            } else if (iMSI.startsWith("46001") || iMSI.startsWith("46006")) {
                //中国联通
                return FLAVOR_unicom;

            } else if (iMSI.startsWith("46003") || iMSI.startsWith("46005") || iMSI.startsWith("46011")) {
                //中国电信
                return FLAVOR_telecom;
            } else {
                // Any other non-empty id returns "unknow".
                return FLAVOR_unknow;
            }
        }
        // A null or empty id returns null, so callers must check before comparing.
        return null;
    }

    /**
     * Returns the same fixed literal as CommonUtil.getChanel.
     */
    public static String getCurrentFLAVOR() {
        return "xiaomi";
    }

}
