/*
 * Checks that destroying AppActivity drops the interstitial it loaded. After consent the first
 * activity reports type 2 ready. A second activity, set up after the first is destroyed, reports
 * it not ready.
 */
package com.ixvotec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.ixvotec.dancingline.channels.ChannelNativeUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** In a class of its own: the interstitial is kept for the process, and the other ad tests use it. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialLifecycleTest {

    @Test
    public void destroyedActivityLeavesNoLoadedInterstitialBehind() {
        ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
        Game.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ChannelNativeUtility.AdCanShow(2));
        // Full teardown in order: pause, then stop, then destroy.
        first.pause().stop().destroy();
        Robolectric.buildActivity(AppActivity.class).setup();
        assertFalse(ChannelNativeUtility.AdCanShow(2));
    }
}
