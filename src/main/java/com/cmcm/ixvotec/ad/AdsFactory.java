/*
 * Static helpers over the ad singleton, each wrapping calls in a catch that only prints the stack
 * trace. getAdInstance returns the InterationAd singleton and attaches a listener if one is given.
 * prepareAd and isSomeoneReady fetch it without a listener, then ask it to load or report whether
 * it can show.
 */
package com.cmcm.ixvotec.ad;

public class AdsFactory {

    public static final int TYPE_AD_OPPO = 0x7db;

    public static IAds getAdInstance(int type, IAdListener listener) {
        // Type 1 yields null; every other value, including TYPE_AD_OPPO, gets the interstitial
        // singleton.
        if (type == 1) {
            return null;
        } else {
            IAds adInstance = InterationAd.getInstance();
            // With a null listener setListener is skipped, so any listener set earlier stays in
            // place.
            if (adInstance != null && listener != null) {
                try {
                    adInstance.setListener(listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return adInstance;
        }
    }

    public static void prepareAd(int type) {
        try {
            IAds ad = getAdInstance(type, null);
            if (ad != null) {
                ad.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSomeoneReady(int type) {
        try {
            IAds ad = getAdInstance(type, null);
            if (ad != null && ad.canShow()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
