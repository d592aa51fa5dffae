/*
 * Gates start-up on consent. showGDPRDialog either finds stored consent or shows a dialog that
 * cannot be dismissed without a choice. Agreement sets the static sAgreed flag and notifies the
 * queued listeners once. Listeners added after that are called immediately, so each listener runs
 * at most once, with show true only for an agreement made in the dialog. Refusing finishes the
 * activity, and no listener is called.
 */
package com.ixvotec.policy.gdpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks once for consent to the privacy policy; the answer is remembered on the device.
 */
public class GDPRController {
    private static final String SP_NAME = "gdpr";
    private static final String KEY_AGREED = "agreed";

    private static boolean sOpenUrlInWebview = false;
    private static boolean sAgreed = false;
    /**
     * Listeners waiting for consent; the list is emptied when consent arrives.
     */
    private static final List<IAgreeListener> sListeners = new ArrayList<>();

    public interface IAgreeListener {
        /**
         * @param show true when the player agreed in the dialog just shown
         */
        void onGDPRAgreed(boolean show);
    }

    public static void setOpenUrlInWebview(boolean openUrlInWebview) {
        sOpenUrlInWebview = openUrlInWebview;
    }

    /**
     * Once consent is given the listener is told at once, else when the player agrees.
     */
    public static void addAgreeListener(IAgreeListener listener) {
        if (sAgreed) {
            listener.onGDPRAgreed(false);
        } else {
            sListeners.add(listener);
        }
    }

    /**
     * Shows the consent dialog unless consent is remembered; refusing closes the game.
     */
    public static void showGDPRDialog(final Activity activity) {
        final SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // When consent is already stored, the dialog is skipped and listeners are notified with
        // show false.
        if (sp.getBoolean(KEY_AGREED, false)) {
            agreed(false);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请您阅读并同意用户协议与隐私政策后开始游戏")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved before notifying, so the next launch skips the dialog.
                        sp.edit().putBoolean(KEY_AGREED, true).apply();
                        agreed(true);
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    private static void agreed(boolean show) {
        sAgreed = true;
        // Copying and clearing before the loop lets a listener register another listener without
        // changing the list being iterated; the new listener is called immediately because sAgreed
        // is already true.
        List<IAgreeListener> listeners = new ArrayList<>(sListeners);
        sListeners.clear();
        for (IAgreeListener listener : listeners) {
            listener.onGDPRAgreed(show);
        }
    }
}
