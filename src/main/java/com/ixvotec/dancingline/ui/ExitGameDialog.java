/*
 * Shows a quit confirmation on the current game activity, and does nothing when no activity is
 * registered. Confirming finishes the activity and then kills the process; cancelling just closes
 * the dialog.
 */
package com.ixvotec.dancingline.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixvotec.dancingline.BaseAppActivity;

public class ExitGameDialog {

    public static void startExitGameDialog() {
        final Activity activity = BaseAppActivity.getActivityRef();
        if (activity == null) {
            return;
        }
        // The caller may be on any thread, so the dialog is built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("确定退出游戏吗？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                                // Killing the process ends the game at once, so the lifecycle
                                // callbacks that finish would otherwise trigger may not run.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }
}
