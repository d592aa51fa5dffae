/*
 * Drives Sina Weibo login through the Weibo SDK and reports every outcome as an integer code to
 * the ISinaRespCallback held by LoginShareHelper. auth first checks the stored token. An unexpired
 * one reports success at once, and an expired one with a refresh token starts an asynchronous
 * refresh. In all other cases an SsoHandler starts client SSO with AuthListener receiving the
 * outcome. The host activity must forward onActivityResult to onActivityResultForAuth so the
 * SsoHandler can finish, which only works after auth has created it; on SSO success the token is
 * stored, a user info request is sent and success is reported.
 */
package com.ixvotec.sina.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvotec.Login.AppKeys;
import com.ixvotec.Login.LoginShareHelper;
import com.ixvotec.Login.auth.IAuthSina;
import com.ixvotec.loginUtil.CMLog;
import com.ixvotec.share.ISinaRespCallback;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.openapi.RefreshTokenApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaAuth implements IAuthSina {
	private static final String TAG = "SinaAuth";
	private Context mContext;
	private AuthInfo mAuthInfo = null;
	private SsoHandler mSsoHandler = null;
	
	/**
	 * Comma-separated Weibo permission scopes handed to AuthInfo; the concatenation yields one
	 * string with no spaces between entries.
	 */
	public final static String SCOPE = 
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
	
	/**
	 * The context is kept for token storage, toasts and the SsoHandler, which receives it cast to
	 * Activity, so auth needs an Activity here.
	 */
	public SinaAuth(Context context) {
		mContext = context;
		String redirectUrl = AppKeys.SINA_REDIRECT_URL;
		CMLog.d("LoginSDK", "SinaAuth  appkey:YOUR_SINA_APP_KEY redirectUrl:" + redirectUrl);
		mAuthInfo = new AuthInfo(context, "YOUR_SINA_APP_KEY", redirectUrl, SCOPE);
	}

	// Login result codes: 0 = success, 1 = cancel, 2 = error
	@Override
	public void auth(Context context) {
		// Stays true only when there is no usable stored token: none at all, an invalid session,
		// or an expired token without a refresh token.
		boolean needAuth = true;
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext);
		if (accessToken != null && accessToken.isSessionValid()) {
			// checkTokenValid compares the expiry with the clock, so a token expiring at 1000 ms
			// when now is 1500 ms falls through to the refresh branch.
			if (checkTokenValid(accessToken)) {
				needAuth = false;
				ISinaRespCallback callback = LoginShareHelper.getInstance().getSinaRespCallback();
				if (callback != null){
					callback.onLoginResult(0);
				}
			} else if (!TextUtils.isEmpty(accessToken.getRefreshToken())) {
				// The refresh reports its result later from its network callback, so no result is
				// sent here.
				refreshTokenRequest();
				needAuth = false;
			}
		}
		if (needAuth) {
			// The stored context is cast to Activity; a non-Activity context given to the
			// constructor throws ClassCastException at this point.
			mSsoHandler = new SsoHandler((Activity)mContext,mAuthInfo);
			LoginShareHelper.getInstance().setSinaAuth(this);
			mSsoHandler.authorizeClientSso(new AuthListener());
		}
	}

	/**
	 * True only for a stored token whose session is valid and whose expiry lies in the future;
	 * unlike auth it never refreshes and never reports to the callback.
	 */
	@Override
	public boolean isLogin() {
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext);
		if (accessToken != null && accessToken.isSessionValid() && checkTokenValid(accessToken)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Exchanges the stored refresh token for a new access token and reports 0 on success, or 2 on
	 * a network error, an empty reply or unparsable JSON.
	 */
	private void refreshTokenRequest() {
		final Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext);
		// Returns without any callback when nothing is stored, so the caller receives no result in
		// that case.
		if (accessToken == null) {
			return;
		}
		
		RefreshTokenApi refreshTokenApi = RefreshTokenApi.create(mContext);
		refreshTokenApi.refreshToken("YOUR_SINA_APP_KEY", accessToken.getRefreshToken(), new RequestListener() {
			
			@Override
			public void onWeiboException(WeiboException e) {
				ISinaRespCallback callback = LoginShareHelper.getInstance().getSinaRespCallback();
				if (callback != null){
					callback.onLoginResult(2);
				}
			}
			
			@Override
			public void onComplete(String response) {
				if (!TextUtils.isEmpty(response)) {
	                try {

	                	final JSONObject jsonObject = new JSONObject(response);
	                	final String tokenStr = jsonObject.optString("access_token", "");
	                	// expires_in is in seconds, so it is scaled to milliseconds and added to
	                	// now: 3600 at now = 1,000,000 ms gives 4,600,000. A missing field gives
	                	// 0, an expiry of now, which checkTokenValid then treats as expired.
	                	final long expiresTime = System.currentTimeMillis() + jsonObject.optLong("expires_in", 0) * 1000;
	                	accessToken.setExpiresTime(expiresTime);
	                	// Only the token string and expiry are replaced; the refresh token and
	                	// other fields of the old token are kept when it is stored again.
	                	accessToken.setToken(tokenStr);
	                	AccessTokenKeeper.writeAccessToken(mContext, accessToken);
	    				ISinaRespCallback callback = LoginShareHelper.getInstance().getSinaRespCallback();
	    				if (callback != null){
	    					callback.onLoginResult(0);
	    				}
	                } catch (JSONException e) {
	                	e.printStackTrace();
	    				ISinaRespCallback callback = LoginShareHelper.getInstance().getSinaRespCallback();
	    				if (callback != null){
	    					callback.onLoginResult(2);
	    				}
	                }
				} else {
					ISinaRespCallback callback = LoginShareHelper.getInstance().getSinaRespCallback();
					if (callback != null){
						callback.onLoginResult(2);
					}
				}
				
			}
		});
	}
	
	/**
	 * Expiry is compared in epoch milliseconds and must be strictly after now; an expiry equal to
	 * the current time counts as expired.
	 */
	private boolean checkTokenValid(Oauth2AccessToken accessToken){
		long expTime = accessToken.getExpiresTime();
		if (expTime > System.currentTimeMillis()){
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onActivityResultForAuth(int requestCode, int resultCode, Intent data) {
		// Null until auth has started SSO, so results that arrive before that are dropped.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	
	 /**
	  * Maps SSO outcomes to result codes: 0 for a valid session, 2 for an invalid session or
	  * exception, 1 for cancel, with a toast on every non-success path.
	  */
	 class AuthListener implements WeiboAuthListener{

		@Override
		public void onComplete(Bundle values) {

			CMLog.d("LoginSDK", "WeiboAuthListener.onComplete     ERR_OK");
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			if (accessToken.isSessionValid()) {
				CMLog.d("LoginSDK", "WeiboAuthListener.onComplete");
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(mContext, accessToken);
				// The token is written first because requestUserInfo reads it back from storage
				// rather than taking it as an argument.
				requestUserInfo();
				ISinaRespCallback callback = LoginShareHelper.getInstance().getSinaRespCallback();
				if (callback != null){
					callback.onLoginResult(0);
				}
			} else {
				CMLog.d("LoginSDK", "WeiboAuthListener.onComplete     ERR_FAILED");
				// On failure the bundle's code entry is shown to the user in the toast.
				String errcode = values.getString("code");
				Toast.makeText(mContext, "Sina errcode " + errcode, Toast.LENGTH_SHORT).show();
				ISinaRespCallback callback = LoginShareHelper.getInstance().getSinaRespCallback();
				if (callback != null){
					callback.onLoginResult(2);
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			CMLog.d("LoginSDK", "WeiboAuthListener.onWeiboException ");
			Toast.makeText(mContext, "Auth exception!", Toast.LENGTH_SHORT).show();
			ISinaRespCallback callback = LoginShareHelper.getInstance().getSinaRespCallback();
			if (callback != null){
				callback.onLoginResult(2);
			}
		}

		@Override
		public void onCancel() {
			CMLog.d("LoginSDK", "WeiboAuthListener.onCancel ");
			Toast.makeText(mContext, "Auth cancel!", Toast.LENGTH_SHORT).show();
			ISinaRespCallback callback = LoginShareHelper.getInstance().getSinaRespCallback();
			if (callback != null){
				callback.onLoginResult(1);
			}
		}
	}
	
	/**
	 * Reads the stored token and requests the profile for its uid; the uid must be numeric,
	 * otherwise Long.parseLong throws NumberFormatException.
	 */
	public void requestUserInfo() {
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext);
    	UsersAPI usersAPI = new UsersAPI(mContext, "YOUR_SINA_APP_KEY", accessToken);
    	usersAPI.show(Long.parseLong(accessToken.getUid()), mRequestListener);
    }
	
    /**
     * Only logs the user info response or the failure; nothing is stored and nothing is reported
     * to the login callback.
     */
    private RequestListener mRequestListener = new RequestListener(){

		@Override
		public void onComplete(String json) {
			CMLog.d("SinaAuth", "requestUserInfo onComplete");
            if (!TextUtils.isEmpty(json)) {
                // 调用 User#parse 将JSON串解析成User对象
                User user = User.parse(json);
                CMLog.d("SinaAuth", "UserInfo is " + json);
            }
		}

		@Override
		public void onWeiboException(WeiboException e) {
			CMLog.d("SinaAuth", "requestUserInfo exception");
			
		}
    	
    	
    };
    
}
