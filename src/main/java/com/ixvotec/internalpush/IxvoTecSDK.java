/*
 * init stores the application context, which CMPCloudConfigUtils needs before it can return
 * anything but defaults.
 */
package com.ixvotec.internalpush;

import android.app.Application;
import android.content.Context;

/**
 * Entry of the push and cloud-config SDK; the cloud settings it fetched stay on the device.
 */
public class IxvoTecSDK {
    static Context sContext;

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }
}
