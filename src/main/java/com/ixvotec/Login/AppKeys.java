/*
 * Holds the redirect address used for Weibo authorization.
 */
package com.ixvotec.Login;

public class AppKeys {
    /**
     * 微博授权回调页，与微博开放平台应用设置一致
     */
    public static final String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
}
