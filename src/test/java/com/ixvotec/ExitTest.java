/*
 * Checks how the game ends. exitChannelGame asks MiCommplatform to exit once however often it is
 * called, then kills the process. The login result code set on MiCommplatform decides between
 * retrying, warning and ending the game.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;

import com.ixvotec.dancingline.channels.ChannelNativeUtility;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void exitAsksXiaomiOnceAndEndsTheProcess() {
        Game.start();
        ChannelNativeUtility.exitChannelGame();
        ChannelNativeUtility.exitChannelGame();
        Game.idle();
        assertEquals(1, Game.logs("MiCommplatform").stream().filter(m -> m.startsWith("miAppExit")).count());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void loginAnswersRetryWarnOrEndTheGame() {
        MiCommplatform.setNextLoginCode(-102);
        Game.start();
        // -102 makes the game try the login a second time.
        assertEquals(2, Game.logs("MiCommplatform").stream().filter(m -> m.startsWith("miLogin")).count());

        for (int code : new int[]{-18006, -1}) {
            MiCommplatform.setNextLoginCode(code);
            Game.start();
            // -18006 and -1 each show a toast ending in 2 or 1 and leave a dialog that cannot be
            // cancelled, without killing the process.
            assertEquals(code == -18006 ? "小米登陆失败 2" : "小米登陆失败 1", ShadowToast.getTextOfLatestToast());
            assertEquals("连接网络中...", shadowOf(Game.dialog()).getTitle().toString());
            assertFalse(shadowOf(Game.dialog()).isCancelable());
        }
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // -12 ends the process.
        MiCommplatform.setNextLoginCode(-12);
        Game.start();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
