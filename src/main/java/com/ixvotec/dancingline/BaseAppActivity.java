/*
 * Base activity that publishes the most recently created instance through a static weak reference,
 * so static helpers can reach it without keeping it alive.
 */
package com.ixvotec.dancingline;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps a weak reference to the running game activity for the Unity bridges.
 */
public class BaseAppActivity extends Activity {

    private static WeakReference<Activity> sActivityRef;

    public static Activity getActivityRef() {
        return sActivityRef == null ? null : sActivityRef.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivityRef = new WeakReference<Activity>(this);
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points to this instance, so a newer activity
        // created before this one is destroyed stays reachable.
        if (getActivityRef() == this) {
            sActivityRef = null;
        }
        super.onDestroy();
    }
}
