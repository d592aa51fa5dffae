/*
 * Holds the product id in a static field; initPid sets it and does not use its context.
 */
package com.ixvotec.smssdk;

import android.content.Context;

public class SmsSdkConfig {
    /**
     * 产品 id，随每个请求发给账号服务器
     */
    public static int PID = 0;

    public static void initPid(Context context, int pid) {
        PID = pid;
    }
}
