/*
 * Application entry point that, on process start, turns on WebView link opening in GDPRController.
 * It then initializes the Xiaomi game center SDK with the APP_ID and APP_KEY constants and a
 * listener whose callbacks do nothing. It also resolves the current process name, first from the
 * ActivityManager's running processes matched by pid, then from /proc/self/cmdline, repeating the
 * lookup up to four times.
 */
package com.cmcm.ixvotec;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ixvotec.policy.gdpr.GDPRController;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class BaseApplication extends Application {

    private static final String APP_ID = "YOUR_XIAOMI_APP_ID";
    private static final String APP_KEY = "YOUR_XIAOMI_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();

        GDPRController.setOpenUrlInWebview(true);

        String packageName = getPackageName();
        // This may be null when every lookup fails; packageName.equals(null) is then simply false.
        String processName = getProcessName(this);

        // The result is not used: the SDK is initialized in every process.
        packageName.equals(processName);

        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(APP_ID);
        appInfo.setAppKey(APP_KEY);
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int exitFlag) {

            }

            @Override
            public void onMiSplashEnd() {
            }
        });
    }
    /**
     * Prefers the running-process entry whose pid equals this process's pid and whose name is
     * non-empty. The cmdline fallback is accepted only if it contains the package name, so any
     * other string yields null.
     */
    private static String getProcessNameImpl(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == pid && !TextUtils.isEmpty(process.processName)) {
                    return process.processName;
                }
            }
        }
        String process = getProcessName();
        if (!TextUtils.isEmpty(process) && process.contains(context.getPackageName())) {
            return process;
        }
        return null;
    }

    public static String getProcessName() {
        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments with no line break, so readLine returns the
            // whole content. trim then strips trailing NUL bytes, because it drops every character
            // at or below U+0020.
            reader = new BufferedReader(new FileReader("/proc/self/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {

                }
            }
        }
    }
    public static String getProcessName(Context context) {
        String processName = null;
        // Up to four attempts before giving up.
        for (int i = 0; i <= 3; i++) {
            processName = getProcessNameImpl(context);
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }
        return null;
    }
    public static void setInitAfterGdpr(Application app) {

    }

}
