package com.appsflyer;

import java.util.Map;

/** Stand-in for a part of the AppsFlyer SDK (see AppsFlyerLib). */
interface s {
    interface b_2 {
        void ॱ(Map<String, String> map);

        void ॱ(String str);
    }
}
