package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/** Stand-in for the Xiaomi ad mediation SDK (see MiMoNewSdk). */
public class MMAdFullScreenInterstitial {
    private final String tagId;

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        Log.d("MiMoNewSdk", "load " + tagId);
        // Always succeeds here; the real SDK fetches an ad and can report a load error.
        listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(tagId));
    }
}
