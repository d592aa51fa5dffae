/*
 * init records once whether this process's name equals the package name, which marks the main
 * process; IsUIProcess returns false until init has run.
 */
package com.ixvotec.base.util;

import android.content.Context;

import com.cmcm.ixvotec.BaseApplication;

public class RuntimeCheck {
    private static boolean sIsUIProcess = false;

    public static void init(Context context) {
        sIsUIProcess = context.getPackageName().equals(BaseApplication.getProcessName(context));
    }

    /**
     * 是否主进程（进程名与包名相同）
     */
    public static boolean IsUIProcess() {
        return sIsUIProcess;
    }
}
