/*
 * Weibo login: auth starts it, isLogin reports its state, and onActivityResultForAuth receives the
 * host activity's result.
 */
package com.ixvotec.Login.auth;

import android.content.Context;
import android.content.Intent;

public interface IAuthSina {
    void auth(Context context);

    boolean isLogin();

    void onActivityResultForAuth(int requestCode, int resultCode, Intent data);
}
