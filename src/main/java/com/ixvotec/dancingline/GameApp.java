/*
 * Runs once when the application process starts: stores the application context in a static field,
 * initialises runtime checks, the push SDK, crash reporting and shared preferences, and installs a
 * PublicMethodImpt into PublicMethodUtil only when running in the UI process.
 */
package com.ixvotec.dancingline;

import android.content.Context;
import android.util.Log;

import com.cmcm.ixvotec.BaseApplication;
import com.cmcm.cmplay.PublicMethodUtil;
import com.cmcm.cmplay.utils.SharePreferenceHelper;
import com.ixvotec.PublicMethodImpt;
import com.ixvotec.base.util.RuntimeCheck;
import com.ixvotec.internalpush.IxvoTecSDK;
import com.xsj.crasheye.Crasheye;

public class GameApp extends BaseApplication {

    /**
     * Null until onCreate runs, then holds the application context rather than any activity
     * context.
     */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("zzb","GameApp()---------1---------");
        mContext = getApplicationContext();
        RuntimeCheck.init(mContext);
        IxvoTecSDK.init(this);
        Crasheye.init(this,"YOUR_CRASHEYE_APP_KEY");
        SharePreferenceHelper.init(this);
        if (RuntimeCheck.IsUIProcess()) {
            PublicMethodUtil.getInst().setiPublicMethod(new PublicMethodImpt());
        }
    }

    public static void unInit() {
    }
}
