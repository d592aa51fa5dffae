package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Xiaomi ad mediation SDK (see MiMoNewSdk). */
public class MMFullScreenInterstitialAd {
    private final String tagId;
    private FullScreenInterstitialAdInteractionListener listener;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String msg);
    }

    MMFullScreenInterstitialAd(String tagId) {
        this.tagId = tagId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        Log.d("MiMoNewSdk", "showAd " + tagId);
        // Shows nothing here: reports shown, then closed, at once, where the real SDK displays the
        // ad.
        listener.onAdShown(this);
        listener.onAdClosed(this);
    }

    public void onDestroy() {
    }
}
