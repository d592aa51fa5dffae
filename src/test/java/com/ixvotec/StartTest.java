/*
 * Starts the game and follows the Xiaomi billing path. Login is asked of MiCommplatform at start,
 * and a purchase shows a confirm dialog naming the product and price. Its positive button starts
 * miUniPay, after which Unity is told, through Nativeutil.onChannelBuyFail with an empty message,
 * that the purchase did not go through.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.ixvotec.dancingline.channels.ChannelNativeUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startedGameAsksXiaomiBillingAndTellsUnityUnpaid() {
        Game.start();
        assertTrue(Game.logs("MiCommplatform").contains("miLogin -> 0"));

        ChannelNativeUtility.RequestBuyProduct("com.ixvotec.dancingline.largecoinbox");
        // Idling the main looper lets the dialog the purchase posts be shown before it is read.
        Game.idle();
        String message = shadowOf(Game.dialog()).getMessage().toString();
        assertTrue(message, message.contains("com.ixvotec.dancingline.largecoinbox") && message.contains("68.00"));
        Game.press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(Game.logs("MiCommplatform").stream()
                .anyMatch(m -> m.startsWith("miUniPay productCode=com.ixvotec.dancingline.largecoinbox")));
        assertEquals("Nativeutil.onChannelBuyFail: ", Game.unity().get(Game.unity().size() - 1));
    }
}
