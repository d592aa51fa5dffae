/*
 * Checks the callback object AppsFlyerLib$1. Given a map, its ॱ method merges the map into the one
 * it holds, hands the result to the static attribution listener and stores it as JSON under
 * "deeplinkAttribution". Given a string, ॱ reports a failure. Storing only happens while the
 * weakly held context still exists. The tests read the "appsflyer-data" preferences directly to
 * see what was written.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> told = new ArrayList<>();

    @Test
    public void attributionIsMergedStoredAndHandedOn() throws Exception {
        listen();
        Map<String, String> held = new HashMap<>(Map.of("media_source", "store"));
        new AppsFlyerLib$1(null, held, new WeakReference<>(context)).ॱ(Map.of("campaign", "spring"));
        assertEquals("spring", held.get("campaign"));
        // The listener copies what it is given, so this compares the merged map, which holds both
        // media_source and campaign, as it was at the call.
        assertEquals(held, told.get(0));
        assertEquals("store", new JSONObject(stored().getString("deeplinkAttribution", "{}")).getString("media_source"));

        // Cleared so the contains check below sees only what the call without a context writes.
        stored().edit().clear().commit();
        new AppsFlyerLib$1(null, new HashMap<>(), new WeakReference<>(null)).ॱ(Map.of("campaign", "x"));
        assertFalse("context gone: nothing stored", stored().contains("deeplinkAttribution"));
        // The listener is still told when the context is gone; only the store is skipped.
        assertEquals(2, told.size());
    }

    @Test
    public void failureIsStoredAndToldOnlyWithAListener() {
        // Cleared first so that a listener set by the other test cannot be reached.
        AppsFlyerLib.setAttributionListener(null);
        new AppsFlyerLib$1(null, new HashMap<>(Map.of("a", "1")), new WeakReference<>(context)).ॱ("timeout");
        assertNull(stored().getString("deeplinkAttribution", null));

        listen();
        new AppsFlyerLib$1(null, new HashMap<>(Map.of("a", "1")), new WeakReference<>(context)).ॱ("timeout");
        assertEquals("{\"a\":\"1\"}", stored().getString("deeplinkAttribution", null));
        assertEquals("timeout", told.get(0));
    }

    private void listen() {
        AppsFlyerLib.setAttributionListener(new AppsFlyerLib.AttributionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> data) {
                told.add(new HashMap<>(data));
            }

            @Override
            public void onAttributionFailure(String error) {
                told.add(error);
            }
        });
    }

    private SharedPreferences stored() {
        return context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
    }
}
