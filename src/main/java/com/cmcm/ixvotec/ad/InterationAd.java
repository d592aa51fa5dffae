/*
 * Singleton interstitial ad that runs the Xiaomi mediation SDK through a load-and-show cycle.
 * onCreate stores the activity and starts SDK init, and init success builds the interstitial
 * loader and calls prepare. prepare loads only after init and at most once per 30-second window,
 * and the load listener stores the result in mItAd, which canShow checks. show attaches an
 * interaction listener and displays the ad on the UI thread, clearing mItAd once shown, and
 * closing the ad calls prepare again.
 */
package com.cmcm.ixvotec.ad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class InterationAd extends BaseAds {

    private static InterationAd sInstance;

    private Activity mActivity;

    /**
     * Wall-clock milliseconds of the last load request sent to the SDK, used to space loads at
     * least IntervalTime apart.
     */
    private long cTime = 0;

    /**
     * Set only by the init success callback; prepare sends no load until it is true.
     */
    private boolean mInitSuceess = false;
    private long requesttime = 0;
    private long showtime = 0;

    /**
     * Minimum gap between two load requests in milliseconds: 30000 is 30 seconds.
     */
    private static int IntervalTime = 30000;

    /**
     * Loader built in the init success callback; prepare uses it only after mInitSuceess is true.
     */
    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;
    /**
     * The loaded ad waiting to be shown; non-null means an ad is on hand.
     */
    private MMFullScreenInterstitialAd mItAd;


    /**
     * Creates the shared instance on first use; the second null check inside the lock stops a
     * thread that waited on the lock from building another one.
     */
    public static InterationAd getInstance() {
        if (sInstance == null) {
            synchronized (InterationAd.class) {
                if (sInstance == null) {
                    sInstance = new InterationAd();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(Activity ac) {
        super.onCreate(ac);
        // The activity is kept for the load config and for showing; a later onCreate replaces it
        // and sends another SDK init.
        this.mActivity = ac;
        initAdSdk(ac);

    }

    @Override
    public void onDestroy(Activity ac) {
        super.onDestroy(ac);
        // The loaded ad is released on any onDestroy, even for an activity other than the stored
        // one.
        if (this.mItAd != null) {
            this.mItAd.onDestroy();
            this.mItAd = null;
        }
        // Only the stored activity is cleared, so destroying an older activity keeps a newer one.
        if (this.mActivity == ac) {
            this.mActivity = null;
        }
    }

    @Override
    public void prepare() {
        requesttime = System.currentTimeMillis();
        // An ad already on hand ends the call before the interval check.
        if (mItAd != null) {
            showLog("prepare  广告已经加载填充 return ");
            return;
        }
        // cTime starts at 0, so the first call passes. The window starts only with a load, so a
        // call made before init does not hold back the load from onSuccess.
        if ((System.currentTimeMillis() - cTime > IntervalTime) && mItAd == null) {

            if (mInitSuceess) {
                // The timestamp is taken before loading, so a load error still holds off the next
                // load for 30 seconds.
                cTime = System.currentTimeMillis();
                try {
                    MMAdConfig interstitialAdConfig = new MMAdConfig();
                    interstitialAdConfig.supportDeeplink = true;
                    interstitialAdConfig.imageWidth = 1080;
                    interstitialAdConfig.imageHeight = 1920;
                    interstitialAdConfig.viewWidth = 1080;
                    interstitialAdConfig.viewHeight = 1920;
                    interstitialAdConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                    interstitialAdConfig.setInsertActivity(mActivity);
                    mVerFullScreenInterstitialAd.load(interstitialAdConfig, mFullScreenInterstitialAdListener);
                    showLog("加载插屏广告");
                } catch (Exception e) {

                }
            }
        }else {
            showLog("prepareAd < " + IntervalTime);
        }
    }

    @Override
    public boolean canShow() {
        // True only while a loaded ad is held; it turns false once onAdShown or onDestroy clears it.
        if (mItAd == null) {
            showLog("canAdShow false !isSdkReady");
            return false;
        }
        return true;
    }

    @Override
    public boolean show() {
        showtime = System.currentTimeMillis();
        showLog("showAd");
        // Returning true means only that the show was posted to the UI thread; an exception there
        // is swallowed.
        if (canShow()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mItAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

                            @Override
                            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                                // Clearing the ad as it appears makes canShow false, so the same
                                // ad is not shown twice.
                                mItAd = null;

                                showLog("onAdShown");
                                if (mListener != null) mListener.onInterstitialShow();
                            }

                            @Override
                            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                                showLog("onAdClicked 广告点击");
                            }

                            @Override
                            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                                showLog("onAdVideoComplete 广告播放完成");
                            }

                            @Override
                            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                                showLog("onAdClosed 广告关闭");
                                if (mListener != null) mListener.onInterstitialClose();
                                // Closing starts the next load, but the 30-second window still
                                // applies: a close 20 seconds after the last load only logs.
                                prepare();

                            }

                            @Override
                            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                                showLog("onAdVideoSkipped 广告跳过");
                            }

                            @Override
                            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errorcode, String msg) {

                                showLog("onAdRenderFail 展示错误 errorcde:" + errorcode + "  msg:" + msg);
                            }

                        });
                        mItAd.showAd(mActivity);

                    } catch (Exception e) {

                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Load listener: success stores the ad for canShow and show; an error only logs, so the next
     * try waits for a later prepare call past the interval.
     */
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            showLog("onFullScreenInterstitialAdLoaded");
            mItAd = mmFullScreenInterstitialAd;
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            showLog("onFullScreenInterstitialAdLoadError errorCode:" + mmAdError.errorCode + "  externalErrorCode:" + mmAdError.externalErrorCode + "   errorMessage:" + mmAdError.errorMessage);
        }
    };

    private void initAdSdk(final Activity ac) {
        MiMoNewSdk.init(ac.getApplicationContext(), AdsConstans.APPID, "跳舞的线", new MIMOAdSdkConfig.Builder()
                .setDebug(false)
                .setStaging(false)
                .build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                showLog("mediation config init success");
                mInitSuceess = true;
                // The loader is built here, before prepare runs, so the load in prepare finds it
                // set.
                mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(ac.getApplicationContext(), AdsConstans.VER_AD_TAG_ID_IT);
                mVerFullScreenInterstitialAd.onCreate();
                prepare();
            }

            @Override
            public void onFailed(int i) {
                // On failure mInitSuceess stays false, so each later prepare sends nothing and
                // canShow stays false.
                showLog("mediation config init failed");
            }
        });
    }
}
