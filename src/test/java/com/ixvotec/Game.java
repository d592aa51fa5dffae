/*
 * Helpers shared by the other tests. start brings up AppActivity and accepts its consent dialog,
 * and idle and await run work queued on the main looper. The reading methods turn Robolectric's
 * ShadowLog entries into lists. Messages sent to Unity come from the "UnityPlayer" tag and are
 * split by method.
 */
package com.ixvotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as a launcher does and reads what it told Unity and the SDK stand-ins. */
public class Game {

    /** Starts AppActivity and agrees to the consent dialog. */
    public static AppActivity start() {
        // setup runs create, start and resume; press then needs the consent dialog to be showing.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        press(DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and background work run until the condition holds, for 10 s at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        // A final idle and a fresh check make the result reflect the state after the last queued
        // work ran.
        idle();
        return condition.getAsBoolean();
    }

    /** What Unity was told through the given method, e.g. "onChannelBuyFail". */
    public static List<String> unity(String method) {
        List<String> messages = new ArrayList<>();
        for (String message : unity()) {
            // For example, "Nativeutil.onChannelBuyFail: x" yields "x"; entries for objects other
            // than Nativeutil never match.
            if (message.startsWith("Nativeutil." + method + ": ")) {
                messages.add(message.substring(("Nativeutil." + method + ": ").length()));
            }
        }
        return messages;
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    public static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** The messages of one tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What the game told Unity, as "object.method: message". */
    public static List<String> unity() {
        List<String> messages = logs("UnityPlayer");
        // "pause" and "resume" entries are dropped so that only messages remain.
        messages.removeIf(m -> m.equals("pause") || m.equals("resume"));
        return messages;
    }
}
