/*
 * Events an ad reports: interstitial shown and closed, video started, and video finished with a
 * flag for completion.
 */
package com.cmcm.ixvotec.ad;

public interface IAdListener {
    void onInterstitialShow();

    void onInterstitialClose();

    void onVideoCompleted(boolean complete);

    void onVideoStarted();
}
