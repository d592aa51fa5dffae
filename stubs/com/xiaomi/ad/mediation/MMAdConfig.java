package com.xiaomi.ad.mediation;

import android.app.Activity;

/** Stand-in for the Xiaomi ad mediation SDK (see MiMoNewSdk). */
public class MMAdConfig {
    public enum Orientation {
        ORIENTATION_VERTICAL, ORIENTATION_HORIZONTAL
    }

    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public Orientation interstitialOrientation;
    private Activity insertActivity;

    public void setInsertActivity(Activity activity) {
        insertActivity = activity;
    }
}
