/*
 * Base for IAds implementations: it stores the listener that subclasses notify and logs lifecycle
 * calls under the tag "ads". prepare, canShow and show are left to subclasses.
 */
package com.cmcm.ixvotec.ad;

import android.app.Activity;
import android.util.Log;

public abstract class BaseAds implements IAds {
    private static final String TAG = "ads";

    protected IAdListener mListener;

    @Override
    public void setListener(IAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Activity activity) {
        // getClass gives the concrete subclass, so the log shows which ad type was created.
        showLog("onCreate " + getClass().getSimpleName());
    }

    @Override
    public void onDestroy(Activity activity) {
        showLog("onDestroy " + getClass().getSimpleName());
    }

    protected void showLog(String msg) {
        Log.d(TAG, msg);
    }
}
