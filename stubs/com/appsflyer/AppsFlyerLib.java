package com.appsflyer;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the part of the AppsFlyer SDK that AppsFlyerLib$1 calls, which can't be had here:
 * the attribution listener, the hand-off of attribution data to it, and the value store. It holds
 * no anonymous class, so that AppsFlyerLib$1 stays the project's own.
 */
public class AppsFlyerLib {
    static AttributionListener ˏॱ;

    public interface AttributionListener {
        void onAppOpenAttribution(Map<String, String> data);

        void onAttributionFailure(String error);
    }

    public static void setAttributionListener(AttributionListener listener) {
        ˏॱ = listener;
    }

    static void access$22000(Map<String, String> map) {
        if (ˏॱ != null) {
            ˏॱ.onAppOpenAttribution(map);
        }
    }

    static void access$12300(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
