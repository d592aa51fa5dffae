package com.sina.weibo.sdk.net.openapi;

import android.content.Context;
import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's token refresh, whose server can't be had here: a refresh token is
 * answered with a new access token valid for 30 days, "expires_in" in seconds from now.
 */
public class RefreshTokenApi {

    public static RefreshTokenApi create(Context context) {
        return new RefreshTokenApi();
    }

    /**
     * Answers at once with a random token, unlike the Weibo SDK, which asks Weibo's server.
     */
    public void refreshToken(String appKey, String refreshToken, RequestListener listener) {
        Log.d("WeiboSDK", "refreshToken appKey=" + appKey);
        if (refreshToken == null || refreshToken.isEmpty()) {
            listener.onWeiboException(new WeiboException("no refresh token"));
            return;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("access_token", UUID.randomUUID().toString());
            answer.put("expires_in", 30L * 24 * 3600);
            listener.onComplete(answer.toString());
        } catch (JSONException e) {
            listener.onWeiboException(new WeiboException(e.getMessage()));
        }
    }
}
