package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK, which can't be had here. SSO asks the Weibo app for a token with
 * startActivityForResult; authorizeCallBack answers the listener with what the app returned: OK
 * with the token extras, an "error" extra, or cancelled. Calls are logged under the tag "WeiboSDK".
 */
public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;
    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorizeClientSso(WeiboAuthListener listener) {
        mListener = listener;
        Log.d("WeiboSDK", "authorizeClientSso appKey=" + mAuthInfo.getAppKey());
        Intent intent = new Intent("com.sina.weibo.remotessoservice");
        intent.putExtra("appKey", mAuthInfo.getAppKey());
        mActivity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || mListener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            mListener.onCancel();
        } else if (data.hasExtra("error")) {
            mListener.onWeiboException(new WeiboException(data.getStringExtra("error")));
        } else {
            mListener.onComplete(data.getExtras());
        }
    }
}
