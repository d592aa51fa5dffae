/*
 * Process-wide holder for the Weibo login in progress and its result callback. It only stores
 * them: each getter returns null until its setter runs, and a later set replaces the earlier
 * value.
 */
package com.ixvotec.Login;

import com.ixvotec.Login.auth.IAuthSina;
import com.ixvotec.share.ISinaRespCallback;

public class LoginShareHelper {
    private static final LoginShareHelper sInstance = new LoginShareHelper();
    private ISinaRespCallback mSinaRespCallback;
    private IAuthSina mSinaAuth;

    public static LoginShareHelper getInstance() {
        return sInstance;
    }

    public void setSinaRespCallback(ISinaRespCallback callback) {
        mSinaRespCallback = callback;
    }

    public ISinaRespCallback getSinaRespCallback() {
        return mSinaRespCallback;
    }

    /** The Weibo login waiting for the game activity's result. */
    public void setSinaAuth(IAuthSina auth) {
        mSinaAuth = auth;
    }

    public IAuthSina getSinaAuth() {
        return mSinaAuth;
    }
}
