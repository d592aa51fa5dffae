/*
 * Callback that merges incoming attribution entries into a shared map and passes the result on.
 * While the context is still reachable, it hands the map as JSON text to AppsFlyerLib.access$12300
 * under the key "deeplinkAttribution". On failure it forwards the message to
 * AppsFlyerLib.ˏॱ.onAttributionFailure.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements s.b_2 {
    private AppsFlyerLib appsFlyerLib;
    private Map<String, String> attributionData;
    private WeakReference<Context> contextRef;

    AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map<String, String> map, WeakReference<Context> weakReference) {
        this.appsFlyerLib = appsFlyerLib;
        this.attributionData = map;
        this.contextRef = weakReference;
    }

    @Override
    public final void ॱ(Map<String, String> map) {
        // Incoming entries overwrite same-named keys, and the map given to the constructor is
        // changed in place.
        for (String str : map.keySet()) {
            this.attributionData.put(str, map.get(str));
        }
        saveAttribution(this.attributionData);
        AppsFlyerLib.access$22000(this.attributionData);
    }

    @Override
    public final void ॱ(String str) {
        // Only when AppsFlyerLib.ˏॱ is set is the map saved; otherwise the failure message is
        // dropped.
        if (AppsFlyerLib.ˏॱ != null) {
            saveAttribution(this.attributionData);
            AppsFlyerLib.ˏॱ.onAttributionFailure(str);
        }
    }

    private void saveAttribution(Map<String, String> map) {
        // The context is held weakly; once it has been collected, nothing is saved.
        if (this.contextRef.get() != null) {
            AppsFlyerLib.access$12300(this.contextRef.get(), "deeplinkAttribution", new JSONObject(map).toString());
        }
    }
}
