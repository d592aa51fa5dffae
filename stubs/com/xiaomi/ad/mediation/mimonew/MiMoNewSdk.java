package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the Xiaomi ad mediation SDK, which can't be had here: init succeeds, a load yields
 * an ad, and showing it reports shown, then closed. Calls are logged under the tag "MiMoNewSdk".
 */
public class MiMoNewSdk {

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        Log.d("MiMoNewSdk", "init appId=" + appId + " appName=" + appName);
        // Always succeeds here, ignoring config; the real init can fail.
        listener.onSuccess();
    }
}
