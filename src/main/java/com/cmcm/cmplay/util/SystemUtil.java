/*
 * Shortens a decimal user id by rewriting it in base 36.
 */
package com.cmcm.cmplay.util;

public class SystemUtil {

    /**
     * 把数字串转成较短的 36 进制用户 id
     */
    public static String convertUserid(String userid) {
        // Example: "35" parses to 35 and becomes "z"; input that is not numeric throws
        // NumberFormatException.
        return Long.toString(Long.parseLong(userid), 36);
    }
}
