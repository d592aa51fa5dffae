/*
 * Stores a Weibo token's uid, token, expiry time and refresh token in private preferences, and
 * rebuilds a token from them. writeAccessToken ignores a null context or a null token.
 * readAccessToken returns null only for a null context.
 */
package com.ixvotec.sina.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token on the device.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        // apply saves in the background, and a read made right after still sees the new values in
        // memory.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .putString(KEY_REFRESH_TOKEN, token.getRefreshToken())
                .apply();
    }

    /**
     * The kept token; its token is empty when none is kept.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings and expiry 0, so an empty token, not null, means
        // that nothing is kept.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
        token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
        return token;
    }
}
