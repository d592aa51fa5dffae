/*
 * Drives the ad entry points of ChannelNativeUtility the way the game calls them, then checks the
 * log tags and preferences they write to. Ad type 2 is the interstitial, and type 1 never reports
 * ready here. A cloud switch in the "cmp_cloud_1" preferences decides whether ShowAd(2) opens
 * WebViewActivity instead of the SDK ad. The gift icon is an ImageView added to the activity
 * content that loads its picture over the network.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.cmcm.ixvotec.ad.AdsFactory;
import com.cmcm.ixvotec.ad.BaseAds;
import com.cmcm.ixvotec.ad.IAdListener;
import com.ixvotec.base.util.webview.ui.WebViewActivity;
import com.ixvotec.dancingline.channels.ChannelNativeUtility;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void interstitialIsReadyShowsOnceAndTypeOneHasNone() throws Exception {
        Game.start();
        // Idling runs whatever loading PrepareAd left on the main looper, so readiness is checked
        // after it.
        ChannelNativeUtility.PrepareAd(2);
        Game.idle();
        assertTrue(ChannelNativeUtility.AdCanShow(2));
        assertFalse(ChannelNativeUtility.AdCanShow(1));
        ChannelNativeUtility.ShowAd(2);
        Game.idle();
        assertTrue(Game.logs("MiMoNewSdk").stream().anyMatch(m -> m.startsWith("showAd")));
        assertEquals(1, Game.unity("onChannelInterstitialAdDisplayed").size());
        // Showing uses up the loaded interstitial.
        assertFalse(ChannelNativeUtility.AdCanShow(2));

        // Reflection fetches the listener that the type 2 instance was given and calls its video
        // callbacks as the SDK would.
        Field listener = BaseAds.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        IAdListener shown = (IAdListener) listener.get(AdsFactory.getAdInstance(2, null));
        shown.onVideoCompleted(true);
        assertEquals(List.of("1"), Game.unity("onChannelVideoClosed"));
        // A failed completion sends "0" to onChannelVideoFailed and adds nothing to
        // onChannelVideoClosed.
        shown.onVideoCompleted(false);
        assertEquals(List.of("0"), Game.unity("onChannelVideoFailed"));
        assertEquals(1, Game.unity("onChannelVideoClosed").size());
    }

    @Test
    public void cloudSwitchOpensTheInterstitialPageInsteadOfTheSdkAd() {
        Application app = RuntimeEnvironment.getApplication();
        // Game.start is not called here, so there is no game activity, and with the switch absent
        // AdCanShow(2) is false.
        assertFalse("absent: no ad without an activity", ChannelNativeUtility.AdCanShow(2));
        setCloudSwitch(app, 0);
        ChannelNativeUtility.ShowAd(2);
        assertNull(shadowOf(app).getNextStartedActivity());

        setCloudSwitch(app, 1);
        assertTrue(ChannelNativeUtility.AdCanShow(2));
        // With the switch at 1, ShowAd starts WebViewActivity. Building that activity from the
        // same intent shows the WebView, the first content child, loading the activity page for
        // slot 198430.
        ChannelNativeUtility.ShowAd(2);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=198430",
                shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void giftIconShowsTheAdPictureOpensItsPageAndHides() throws Exception {
        StandInServers.start();
        AppActivity activity = Game.start();
        // The arguments become leftMargin 10, bottomMargin 20, width 120 and height 90 of an icon
        // pinned to the bottom left; the last argument is not checked.
        ChannelNativeUtility.showGifIcon(10, 20, 120, 90, 0);
        Game.idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The icon is added after the existing child, at index 1; hideGifIcon removes it and
        // leaves one child.
        ImageView icon = (ImageView) content.getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, params.gravity);
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.bottomMargin);
        assertEquals(120, params.width);
        assertEquals(90, params.height);
        // The picture arrives through the image request to the StandIn server, so this waits up to
        // 10 s for the drawable.
        assertTrue(Game.await(() -> icon.getDrawable() != null));
        assertTrue(Game.logs("StandIn").stream().anyMatch(m -> m.startsWith("GET engine.tuicoco.com/index/image?")));

        icon.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // A click opens a page whose "url" extra is the activity page for slot 197480, a different
        // slot from the interstitial's.
        assertEquals("http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=197480", page.getStringExtra("url"));

        ChannelNativeUtility.hideGifIcon();
        Game.idle();
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void answersUnityReads() throws Exception {
        Game.start();
        assertFalse(ChannelNativeUtility.IsCanShowRewardButton());
        assertFalse(ChannelNativeUtility.IsCanShowRemoveAd());
        assertFalse(ChannelNativeUtility.canShowVideoFunction());
        assertTrue(ChannelNativeUtility.isIncludeInterstitialFunction());
        assertTrue(ChannelNativeUtility.isInteractiveModel());
        assertFalse(ChannelNativeUtility.isBianXianMaoModel());
        assertEquals("cn", ChannelNativeUtility.getChanel());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(4, ChannelNativeUtility.getsChannelId(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // getAndroidID returns the value just put into Settings.Secure.
        assertEquals("9774d56d682e549c", ChannelNativeUtility.getAndroidID());
    }

    @Test
    public void heteromorphismScreenOnlyOnXiaomiWithNotch() throws Exception {
        // The notch property alone is not enough: the manufacturer must match too, and the
        // property must be "1".
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertFalse("not a Xiaomi device", cutout());
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(cutout());
        ShadowSystemProperties.override("ro.miui.notch", "0");
        assertFalse(cutout());
    }

    /** IsHeteromorphismScreen after clearing the answer it keeps for the process. */
    private static boolean cutout() throws Exception {
        // Setting the field to null makes the next IsHeteromorphismScreen call work the answer out
        // again instead of returning the kept one.
        Field cached = ChannelNativeUtility.class.getDeclaredField("sAllowDisplayToCutout");
        cached.setAccessible(true);
        cached.set(null, null);
        return ChannelNativeUtility.IsHeteromorphismScreen();
    }

    private static void setCloudSwitch(Context context, int value) {
        // commit writes synchronously, so the very next AdCanShow or ShowAd call reads the new
        // value.
        context.getSharedPreferences("cmp_cloud_1", Context.MODE_PRIVATE).edit()
                .putInt("game_cloud_setting_cn.cnkey_interactive_open", value).commit();
    }
}
