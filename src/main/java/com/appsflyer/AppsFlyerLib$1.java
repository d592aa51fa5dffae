package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callback that merges attribution data into the held map and hands the result on; the context is
 * held weakly, so nothing is written once it is collected.
 */
final class AppsFlyerLib$1 implements s.b_2 {
    private AppsFlyerLib ॱ;
    private Map ˏ;
    private WeakReference ˋ;

    AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map map, WeakReference weakReference) {
        this.ॱ = appsFlyerLib;
        this.ˏ = map;
        this.ˋ = weakReference;
    }

    @Override
    public final void ॱ(Map<String, String> map) {
        for (String str : map.keySet()) {
            this.ˏ.put(str, map.get(str));
        }
        ˋ(this.ˏ);
        AppsFlyerLib.access$22000(this.ˏ);
    }

    @Override
    public final void ॱ(String str) {
        // Nothing happens here, not even the write, when no listener is set.
        if (AppsFlyerLib.ˏॱ != null) {
            ˋ(this.ˏ);
            AppsFlyerLib.ˏॱ.onAttributionFailure(str);
        }
    }

    private void ˋ(Map<String, String> map) {
        if (this.ˋ.get() != null) {
            AppsFlyerLib.access$12300((Context) this.ˋ.get(), "deeplinkAttribution", new JSONObject(map).toString());
        }
    }
}
