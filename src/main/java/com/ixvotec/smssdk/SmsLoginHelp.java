/*
 * Static client for an account and content backend, used directly from Java or, through
 * UnitySendMessage, from a Unity game object. init must run first: it stores the application
 * context, which appendCommonParam needs for the device id, and the product id through
 * SmsSdkConfig. Every request builds its URL with appendCommonParam, appends its own query fields
 * and signs the whole URL with signUrl. It then runs the HTTP call on a new named thread and hands
 * the raw response string to an IProtocolCallback on that same worker thread. The logged-in state
 * is just a user id kept in SharePreferenceSmsSDK, set by loginWithVerifyCode and reset to 0 by
 * loginOut.
 */
package com.ixvotec.smssdk;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvotec.loginUtil.CMLog;
import com.ixvotec.loginUtil.Commons;
import com.ixvotec.loginUtil.SignUtil;
import com.ixvotec.smssdk.utils.HashAlgorithm;
import com.ixvotec.smssdk.utils.HttpUtils;
import com.ixvotec.smssdk.utils.SharePreferenceSmsSDK;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLoginHelp {

    /**
     * Holds the application context rather than the Activity passed to init; it stays null until
     * init runs.
     */
    public static Context mContext;
    /**
     * Name of the Unity game object that receives results; null unless the three-argument init
     * ran, and while null the Unity wrapper overloads send nothing.
     */
    private static String UNITY_RECEIVER;
    public static final String TAG = "SmsLoginHelp";
    private static final String THREAD_NAME = "SmsLoginThread";

    public static void setDebug(boolean isDebug) {
        CMLog.setDebugModel(isDebug);
    }

    /**
     * Leaves UNITY_RECEIVER as it was, so the Unity wrappers stay silent unless a receiver was set
     * by an earlier call.
     */
    public static void init(Activity act, int pid) {
        mContext = act.getApplicationContext();
        SmsSdkConfig.initPid(mContext, pid);
    }

    public static void init(Activity act, int pid, String unityReceiver) {
        mContext = act.getApplicationContext();
        UNITY_RECEIVER = unityReceiver;
        SmsSdkConfig.initPid(mContext, pid);
    }

    public static String getUnityReceiver() {
        return UNITY_RECEIVER;
    }

    /**
     * The telephone number is URI-encoded before it is appended; whatever the server returns goes
     * to call unchanged, and call may be null.
     */
    public static void getVerifyCode(final String telNum, final IProtocolCallback call) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                url = SmsLoginHelp.appendCommonParam("https://api.example/account/sendcode");
                url += "&tel=" + Uri.encode(telNum);
                String sRet = HttpUtils.httpPost(SmsLoginHelp.signUrl(SignUtil.EHttpMethod.POST, url), "");
                if (call != null) {
                    call.onProtocolCallback(sRet);
                }
            }
        }, THREAD_NAME);
        t.start();
    }

    /**
     * Unity wrapper that forwards the raw response to the receiver's OnGetVerifyCode method; the
     * other no-callback overloads follow the same pattern with their own method names.
     */
    public static void getVerifyCode(final String telNum) {
        getVerifyCode(telNum, new IProtocolCallback() {
            @Override
            public void onProtocolCallback(String msg) {
                if (UNITY_RECEIVER != null) {
                    UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "OnGetVerifyCode", msg);
                }
            }
        });
    }


    public static void notifyMobileLoginDialogClose() {
    }


    public static void loginWithVerifyCode(final String telNum, final String verifyCode, final IProtocolCallback call) {
        // Clears the stored user id before the request is sent, so a failed or rejected login
        // leaves the user logged out.
        loginOut();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                url = SmsLoginHelp.appendCommonParam("https://api.example/account/verification");
                // verifyCode is appended as given, so it must contain only URL-safe characters,
                // while telNum is encoded.
                url += "&tel=" + Uri.encode(telNum) + "&code=" + verifyCode + "&checktype=" + "TEL";
                String sRet = HttpUtils.httpPost(SmsLoginHelp.signUrl(SignUtil.EHttpMethod.POST, url), "");

                try {
                    JSONObject jsonObj = new JSONObject(sRet);
                    // Only a reply with a non-null data object updates the id; a non-JSON reply
                    // throws JSONException, which is printed and then ignored.
                    if (!jsonObj.isNull("data")) {
                        JSONObject myJsonObj = jsonObj.getJSONObject("data");
                        if (myJsonObj != null) {
                            // optInt yields 0 when userId is absent, and storing 0 reads as logged
                            // out in isLogin; the int is widened to long for storage.
                            int userid = myJsonObj.optInt("userId");
                            SharePreferenceSmsSDK.setLong("key_userid", userid);
                            CMLog.d("HttpUtils", "save userId:" + userid);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The callback runs whether or not an id was saved, and it always receives the raw
                // response.
                if (call != null) {
                    call.onProtocolCallback(sRet);
                }
            }
        }, THREAD_NAME);
        t.start();
    }

    public static void loginWithVerifyCode(final String telNum, final String verifyCode) {
        loginWithVerifyCode(telNum, verifyCode, new IProtocolCallback() {
            @Override
            public void onProtocolCallback(String msg) {
                if (UNITY_RECEIVER != null) {
                    UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "OnLoginWithVerifyCode", msg);
                }
            }
        });
    }

    public static void modifyNickname(final long userid, final String nickname, final IProtocolCallback call) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                url = SmsLoginHelp.appendCommonParam("https://api.example/account/savename");
                // The nickname is trimmed and then encoded; a null nickname throws
                // NullPointerException on the worker thread, and no callback follows.
                url += "&userid=" + userid + "&nickname=" + Uri.encode(nickname.trim());
                String sRet = HttpUtils.httpPost(SmsLoginHelp.signUrl(SignUtil.EHttpMethod.POST, url), "");
                if (call != null) {
                    call.onProtocolCallback(sRet);
                }
            }
        }, THREAD_NAME);
        t.start();
    }

    public static void modifyNickname(final String nickname) {
        // Uses the stored user id, which is 0 when logged out; the request is still sent in that
        // case.
        modifyNickname(getUserId(), nickname, new IProtocolCallback() {
            @Override
            public void onProtocolCallback(String msg) {
                if (UNITY_RECEIVER != null) {
                    UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "OnModifyNickname", msg);
                }
            }
        });
    }

    public static void saveUserData(final long userid, final String selDefJsonData, final IProtocolCallback call) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                url = SmsLoginHelp.appendCommonParam("https://api.example/account/savedata");
                url += "&userid=" + userid;
                // selDefJsonData is posted as the request body, as in addContents and
                // modifyContents; the other requests post an empty body.
                String sRet = HttpUtils.httpPost(SmsLoginHelp.signUrl(SignUtil.EHttpMethod.POST, url), selDefJsonData);
                if (call != null) {
                    call.onProtocolCallback(sRet);
                }
            }
        }, THREAD_NAME);
        t.start();
    }

    public static void saveUserData(final String selDefJsonData) {
        saveUserData(getUserId(), selDefJsonData, new IProtocolCallback() {
            @Override
            public void onProtocolCallback(String msg) {
                if (UNITY_RECEIVER != null) {
                    UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "OnSaveUserData", msg);
                }
            }
        });
    }

    public static void getUserData(final long userid, final IProtocolCallback call) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                url = SmsLoginHelp.appendCommonParam("https://api.example/account/getuserdata");
                url += "&userid=" + userid;
                String sRet = HttpUtils.httpPost(SmsLoginHelp.signUrl(SignUtil.EHttpMethod.POST, url), "");
                if (call != null) {
                    call.onProtocolCallback(sRet);
                }
            }

        }, THREAD_NAME);
        t.start();

    }

    public static void getUserData() {
        getUserData(getUserId(), new IProtocolCallback() {
            @Override
            public void onProtocolCallback(String msg) {
                if (UNITY_RECEIVER != null) {
                    UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "OnGetUserData", msg);
                }
            }
        });
    }

    /**
     * Logged in means a stored user id other than 0; the result is also sent to the Unity receiver
     * as the string true or false.
     */
    public static boolean isLogin() {
        long userId = SharePreferenceSmsSDK.getLong("key_userid", 0);
        boolean isLogin = 0 != userId;
        if (UNITY_RECEIVER != null) {
            UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "isLogin", String.valueOf(isLogin));
        }
        return isLogin;
    }


    /**
     * Writes 0 instead of removing the key, which matches the default of 0 read by getUserId and
     * isLogin, then reads the value back for the log.
     */
    public static void loginOut() {
        SharePreferenceSmsSDK.setLong("key_userid", 0);
        long userid = getUserId();
        CMLog.d("HttpUtils", "loginOut reset userId to:" + userid);
    }

    public static long getUserId() {
        return SharePreferenceSmsSDK.getLong("key_userid", 0);
    }

    /**
     * Key passed to SignUtil.parseUrl for every request signature.
     */
    public static final String secretKey = "YOUR_ACCOUNT_SECRET&";

    public static void addContents(final String userId, final int type, final int votes, final String selDefJsonData, final IProtocolCallback call) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                url = SmsLoginHelp.appendCommonParam("https://api.example/contents");
                // _md5 carries HashAlgorithm.md5hash of the same string that is posted as the
                // body.
                url += "&_user_id=" + userId + "&_type=" + type + "&_votes=" + votes + "&_md5=" + HashAlgorithm.md5hash(selDefJsonData);
                String sRet = HttpUtils.httpPost(SmsLoginHelp.signUrl(SignUtil.EHttpMethod.POST, url), selDefJsonData);
                if (call != null) {
                    call.onProtocolCallback(sRet);
                }
            }
        }, THREAD_NAME);
        t.start();
    }

    public static void modifyContents(final String contentId, final String userId, final int type, final String selDefJsonData, final IProtocolCallback call) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                // contentId is placed in the path after the colon as given, so it must not contain
                // characters that would need encoding.
                url = SmsLoginHelp.appendCommonParam("https://api.example/contents/:" + contentId);
                url += "&_user_id=" + userId + "&_type=" + type + "&_md5=" + HashAlgorithm.md5hash(selDefJsonData);
                String sRet = HttpUtils.httpPost(SmsLoginHelp.signUrl(SignUtil.EHttpMethod.POST, url), selDefJsonData);
                if (call != null) {
                    call.onProtocolCallback(sRet);
                }
            }
        }, THREAD_NAME);
        t.start();
    }

    // _type/_order_by/_order_type
    public static void getContentsList(final int type, final String orderBy, final String orderType, final IProtocolCallback call) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                url = SmsLoginHelp.appendCommonParam("https://api.example/contents");
                // Empty or null ordering arguments fall back to created_time and desc: type 3 with
                // both empty appends &_type=3&_order_by=created_time&_order_type=desc.
                String finalOrderBy = TextUtils.isEmpty(orderBy) ? "created_time" : orderBy;
                String finalOrderType = TextUtils.isEmpty(orderType) ? "desc" : orderType;
                url += "&_type=" + type + "&_order_by=" + finalOrderBy + "&_order_type=" + finalOrderType;
                String sRet = HttpUtils.httpPost(SmsLoginHelp.signUrl(SignUtil.EHttpMethod.POST, url), "");
                if (call != null) {
                    call.onProtocolCallback(sRet);
                }
            }
        }, THREAD_NAME);
        t.start();
    }


    public static void getContents(final String contentId, final IProtocolCallback call) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                url = SmsLoginHelp.appendCommonParam("https://api.example/contents/:" + contentId);
                // The HTTP method given to signUrl must match the one actually used, since it goes
                // into the signature computation; only this request uses GET and deleteContents
                // uses DELETE.
                String sRet = HttpUtils.httpGet(SmsLoginHelp.signUrl(SignUtil.EHttpMethod.GET, url));
                if (call != null) {
                    call.onProtocolCallback(sRet);
                }
            }
        }, THREAD_NAME);
        t.start();
    }


    public static void deleteContents(final String contentId, final IProtocolCallback call) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                url = SmsLoginHelp.appendCommonParam("https://api.example/contents/:" + contentId);
                String sRet = HttpUtils.httpDelete(SmsLoginHelp.signUrl(SignUtil.EHttpMethod.DELETE, url));
                if (call != null) {
                    call.onProtocolCallback(sRet);
                }
            }
        }, THREAD_NAME);
        t.start();
    }


    /**
     * Starts the query string, so it must be applied to a bare path before any other field, which
     * callers then add with &. With PID 7 and device id abc, /contents becomes
     * /contents?pid=7&ver=1&deviceid=abc.
     */
    public static String appendCommonParam(String url) {
        url += "?pid=" + SmsSdkConfig.PID
                + "&ver=" + 1 + "&deviceid=" + Commons.getAndroidID(mContext);
        return url;
    }


    /**
     * 计算 URL 的签名串
     *
     * @param httpMethod HTTP 请求方法
     * @param url        注意：必须要带上 ? 后面的 querystring 字符串
     */
    public static String signUrl(SignUtil.EHttpMethod httpMethod, String url) {
        // The signature is computed over the full URL with its query, so signing must come after
        // every field is appended, and sig itself is not covered. The separator is ? only when the
        // URL has no query; because appendCommonParam always adds one, & is the usual case, and it
        // is also used when URL parsing fails.
        String signature = SignUtil.parseUrl(httpMethod, secretKey, url);
        try {
            URL targetURL = new URL(url);
            if (targetURL.getQuery() == null) {
                url += "?sig=" + signature;
            } else {
                url += "&sig=" + signature;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            url += "&sig=" + signature;
        }
        return url;
    }

    /**
     * 通过反射调用 CMPPromotion.reportData 上报数据
     *
     * @param strTableName 表名
     * @param data         上报数据
     */
    public static void reportData(String strTableName, String data) {
        // The class and method are looked up at runtime, so if either is absent, or the call
        // itself throws, the exception is printed and logged and nothing propagates to the caller.
        try {
            Class<?> cl = Class.forName("com.ixvotec.internalpush.CMPPromotion");
            Method method = cl.getMethod("reportData", String.class, String.class);
            // The receiver is null because reportData is invoked as a static method.
            method.invoke(null, strTableName, data);
            CMLog.d("sms_report strTableName：" + strTableName + "   data:" + data);
        } catch (Exception e) {
            e.printStackTrace();
            CMLog.d("sms_report 上报失败 strTableName：" + strTableName + "   data:" + data);
        }
    }
}
