/*
 * Holds the Xiaomi app id and the ad tag ids that the ad code reads.
 */
package com.cmcm.ixvotec.ad;

public class AdsConstans {

    public static String VER_AD_TAG_ID_RV = "YOUR_REWARDED_VIDEO_TAG_ID";
    public static String VER_AD_TAG_ID_IT = "YOUR_INTERSTITIAL_TAG_ID";

    public static final String APPID = "YOUR_XIAOMI_APP_ID";
}
