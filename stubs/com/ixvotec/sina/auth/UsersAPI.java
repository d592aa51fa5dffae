package com.ixvotec.sina.auth;

import android.content.Context;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the Weibo open-API client, whose server can't be had here: users/show is logged
 * under the tag "WeiboSDK" and answers the user's id, or an error without a valid token.
 */
public class UsersAPI {
    private final Oauth2AccessToken mAccessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public void show(long uid, RequestListener listener) {
        Log.d("WeiboSDK", "users/show uid=" + uid);
        if (mAccessToken == null || !mAccessToken.isSessionValid()) {
            listener.onWeiboException(new WeiboException("invalid token"));
            return;
        }
        listener.onComplete("{\"id\":\"" + uid + "\"}");
    }
}
