/*
 * Launcher activity that hosts the Unity player. onCreate builds the player and starts the
 * third-party pay agent. It also registers a consent listener, so the ad instance of type
 * TYPE_AD_OPPO is created only after the privacy dialog is agreed. Later lifecycle calls go to the
 * pay agent; resume and pause also go to the player, and destroy also goes to the ad. Activity
 * results go to whichever Weibo login is registered in LoginShareHelper.
 */
package com.ixvotec;

import android.content.Intent;
import android.os.Bundle;

import com.cmcm.cmplay.pay.PayAgentHolder;
import com.cmcm.ixvotec.ad.AdsFactory;
import com.ixvotec.Login.LoginShareHelper;
import com.ixvotec.Login.auth.IAuthSina;
import com.ixvotec.dancingline.BaseAppActivity;
import com.ixvotec.policy.gdpr.GDPRController;
import com.unity3d.player.UnityPlayer;

/**
 * The launcher activity: shows the Unity player and hands its lifecycle to the pay agent and the
 * interstitial, and its results to the Weibo login that is waiting for them.
 */
public class AppActivity extends BaseAppActivity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Unity player becomes the whole content view and takes focus so that it receives
        // input.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // The pay agent gets onCreate before the consent dialog appears, so it is set up even if
        // the player later refuses and the activity finishes.
        PayAgentHolder.createInstance().getThirdPartyPay().onCreate(this);
        // The ad is created only once consent exists: immediately when consent is already stored,
        // otherwise when the player taps agree.
        GDPRController.addAgreeListener(new GDPRController.IAgreeListener() {
            @Override
            public void onGDPRAgreed(boolean show) {
                AdsFactory.getAdInstance(AdsFactory.TYPE_AD_OPPO, null).onCreate(AppActivity.this);
            }
        });
        GDPRController.showGDPRDialog(this);
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that
        // launched the activity.
        setIntent(intent);
        PayAgentHolder.createInstance().getThirdPartyPay().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login that registered itself through setSinaAuth receives the result; when none
        // is registered, the result is dropped.
        IAuthSina sinaAuth = LoginShareHelper.getInstance().getSinaAuth();
        if (sinaAuth != null) {
            sinaAuth.onActivityResultForAuth(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayAgentHolder.createInstance().getThirdPartyPay().onResume(this);
        // Order is super, then the pay agent, then the player; onPause mirrors this order.
        mUnityPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PayAgentHolder.createInstance().getThirdPartyPay().onPause(this);
        mUnityPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PayAgentHolder.createInstance().getThirdPartyPay().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The pay agent and the ad are torn down before super.onDestroy, which in BaseAppActivity
        // clears the shared activity reference.
        PayAgentHolder.createInstance().getThirdPartyPay().onDestroy(this);
        AdsFactory.getAdInstance(AdsFactory.TYPE_AD_OPPO, null).onDestroy(this);
        super.onDestroy();
    }
}
