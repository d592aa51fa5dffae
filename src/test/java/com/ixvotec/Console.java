/*
 * Runs the whole game under Robolectric as an interactive session, reading commands from standard
 * input until it ends. A line can be "press yes|no" for the latest dialog, or "wait N" to let N
 * seconds pass. Any other line is "Class.method args", invoked by reflection on one of the BRIDGES
 * classes. After every line, report prints only what is new, tracked by the counters and the last
 * dialog kept in fields.
 */
package com.ixvotec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.ixvotec.dancingline.BaseAppActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;

/**
 * The start command (README): starts the stand-ins and the game as a launcher would, then plays
 * Unity's and the player's part from standard input, one call a line.
 */
@RunWith(RobolectricTestRunner.class)
public class Console {
    private static final String[] BRIDGES = {"com.ixvotec.dancingline.channels.ChannelNativeUtility",
            "com.ixvotec.smssdk.SmsLoginHelp"};

    /**
     * Counts of entries already printed from each growing log, so report prints each entry once.
     */
    private int mUnitySeen = 0;
    private int mSmsSeen = 0;
    private int mToastsSeen = 0;
    private AlertDialog mDialogSeen;

    @Test
    public void play() throws Exception {
        StandInServers.start();
        Robolectric.buildActivity(AppActivity.class).setup();
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so an input file can carry
            // comments.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // The limit of 2 splits off the command word and keeps the rest of the line whole.
                run(line.split("\\s+", 2));
            } catch (Exception e) {
                System.out.println("  error: " + e);
            }
            report();
        }
    }

    private void run(String[] words) throws Exception {
        String rest = words.length > 1 ? words[1] : "";
        if (words[0].equals("press")) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                // Any word other than "yes" presses the negative button; with no dialog showing,
                // nothing happens.
                dialog.getButton(rest.equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            }
        } else if (words[0].equals("wait")) {
            // Each second of main-looper time is followed by settle, so results posted by
            // background threads during that second run before the next.
            for (int i = 0; i < Integer.parseInt(rest); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                settle();
            }
        } else {
            call(words[0], rest);
        }
        settle();
    }

    /**
     * Calls a bridge's static method as Unity would; a Context or Activity parameter gets the game
     * activity, and the last parameter takes the rest of the line when there are more words.
     */
    private void call(String name, String rest) throws Exception {
        // The part before the last dot must be the simple name of a bridge class.
        int dot = name.lastIndexOf('.');
        String[] all = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        // Two passes are made. The first accepts only a method whose non-Context parameter count
        // equals the word count, so an exact overload wins. The second accepts more words than
        // parameters.
        for (boolean exact : new boolean[]{true, false}) {
            for (String bridge : BRIDGES) {
                if (!bridge.endsWith("." + name.substring(0, dot))) {
                    continue;
                }
                for (Method method : Class.forName(bridge).getMethods()) {
                    Class<?>[] types = method.getParameterTypes();
                    int wanted = 0;
                    for (Class<?> type : types) {
                        wanted += Context.class.isAssignableFrom(type) ? 0 : 1;
                    }
                    if (!method.getName().equals(name.substring(dot + 1))
                            || (exact ? all.length != wanted : wanted == 0 || all.length < wanted)) {
                        continue;
                    }
                    // Example: a method taking (Context, String, String) with the rest "a b c" has
                    // wanted 2. The exact pass fails on three words, and this split gives "a" and
                    // "b c".
                    String[] words = wanted == 0 ? all : rest.split("\\s+", wanted);
                    Object[] args = new Object[types.length];
                    for (int i = 0, w = 0; i < types.length; i++) {
                        args[i] = Context.class.isAssignableFrom(types[i]) ? BaseAppActivity.getActivityRef() : value(types[i], words[w++]);
                    }
                    Object result = method.invoke(null, args);
                    if (method.getReturnType() != void.class) {
                        System.out.println("  = " + result);
                    }
                    return;
                }
            }
        }
        throw new NoSuchMethodException(name + " " + rest);
    }

    /**
     * A malformed number throws NumberFormatException, which play prints. parseBoolean gives false
     * for anything but "true" in any case.
     */
    private static Object value(Class<?> type, String word) {
        if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        }
        return word;
    }

    /** Lets the main looper and the background work (threads, network) run. */
    private static void settle() throws InterruptedException {
        // Ten rounds of idling with 100 ms real sleeps give real threads about a second to post
        // results; the last idle runs what they posted.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints what Unity was told, each SMS the account stand-in sent, each new toast, and a newly shown dialog. */
    private void report() {
        List<String> unity = Game.unity();
        for (; mUnitySeen < unity.size(); mUnitySeen++) {
            System.out.println("  unity: " + unity.get(mUnitySeen));
        }
        List<String> sms = Game.logs("AccountServer");
        for (; mSmsSeen < sms.size(); mSmsSeen++) {
            System.out.println("  " + sms.get(mSmsSeen));
        }
        // Only the count is compared, so when several toasts appear in one step, only the latest
        // is printed.
        if (ShadowToast.shownToastCount() > mToastsSeen) {
            mToastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that stays open across several commands is printed once, and hidden or absent
        // buttons are left out.
        if (dialog != null && dialog != mDialogSeen && dialog.isShowing()) {
            mDialogSeen = dialog;
            StringBuilder text = new StringBuilder("  dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage());
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = dialog.getButton(which);
                if (button != null && button.getVisibility() == android.view.View.VISIBLE) {
                    text.append(" [").append(which == DialogInterface.BUTTON_POSITIVE ? "yes: " : "no: ").append(button.getText()).append("]");
                }
            }
            System.out.println(text.toString().replace('\n', ' '));
        }
    }
}
