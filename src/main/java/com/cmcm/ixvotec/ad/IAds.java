/*
 * Contract for one ad type: set a listener, prepare, check canShow, then show, plus hooks for
 * activity create and destroy.
 */
package com.cmcm.ixvotec.ad;

import android.app.Activity;

public interface IAds {
    void setListener(IAdListener listener);

    void prepare();

    boolean canShow();

    boolean show();

    void onCreate(Activity activity);

    void onDestroy(Activity activity);
}
