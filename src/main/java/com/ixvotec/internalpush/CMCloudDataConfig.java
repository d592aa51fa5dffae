/*
 * Type number of the function-switch cloud settings, passed as the type argument to
 * CMPCloudConfigUtils.
 */
package com.ixvotec.internalpush;

public class CMCloudDataConfig {
    /**
     * 功能开关类云控数据
     */
    public static final int FUNCTION_TYPE = 1;
}
