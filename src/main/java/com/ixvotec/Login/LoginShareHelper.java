package com.ixvotec.Login;

import com.ixvotec.share.ISinaRespCallback;

public class LoginShareHelper {
    private static final LoginShareHelper sInstance = new LoginShareHelper();
    private ISinaRespCallback mSinaRespCallback;

    public static LoginShareHelper getInstance() {
        return sInstance;
    }

    public void setSinaRespCallback(ISinaRespCallback callback) {
        mSinaRespCallback = callback;
    }

    public ISinaRespCallback getSinaRespCallback() {
        return mSinaRespCallback;
    }
}
