/*
 * Shows, on the UI thread, an alert that says the network is connecting and asks the user to turn
 * the network on and retry. The dialog has no buttons and cannot be cancelled by back or an
 * outside touch.
 */
package com.cmcm.ixvotec;

import android.app.Activity;
import android.app.AlertDialog;

public class GzFixLogin {

    public static void TipsShowNoNet(final Activity mActivity) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("连接网络中...");
                builder.setMessage("请您打开网络重新后重试");
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

}
