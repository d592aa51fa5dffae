/*
 * Asks the payment server to consume a paid order and reports the outcome through ConsumeCallBack,
 * retrying on a daemon timer when the server does not confirm. consumeOrder posts the request: a
 * confirmed response reports true and stops any timer, and every other outcome goes to
 * consumeFail. consumeFail starts the timer on the first failure and reports false only once the
 * timer's ticks are spent. ORDER_VERIFY_TIMER_COUNTS is shared by the response handler and the
 * timer task. A separate vivo method sends a one-way GET consume request and reports nothing back.
 */
package com.cmcm.cmplay.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmplay.PublicMethodUtil;
import com.cmcm.cmplay.util.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayConsumeOrder {

    private static final String REQUEST_URL = "https://pay.example/routerjson";
    /**
     * Sentinel meaning no retry timer is running; cancelTimer restores the counter to it so the
     * next failure starts a new timer.
     */
    int DEFAULT_VERIFY_TIMER_COUTS = -1;
    /**
     * Remaining timer ticks: set to 10 when the timer starts and lowered before each retry.
     * consumeFail reads it to decide whether to start the timer, wait or give up.
     */
    int ORDER_VERIFY_TIMER_COUNTS = DEFAULT_VERIFY_TIMER_COUTS;

    private Activity mActivity;
    private Timer mOrderVerifyTimer;
    private static PayConsumeOrder instance;

    /**
     * Lazily creates one shared instance with double-checked locking; once it exists, later calls
     * return it and ignore their activity argument.
     */
    public static PayConsumeOrder getInstance(Activity activity) {
        if (instance == null) {
            synchronized (PayConsumeOrder.class) {
                if (instance == null) {
                    instance = new PayConsumeOrder(activity);
                }
            }
        }
        return instance;
    }

    public PayConsumeOrder(Activity activity) {
        this.mActivity = activity;
    }

    public interface ConsumeCallBack {
        void onConsume(boolean bSuccess);
    }

    public void sendConsumeOrder(String orderid, int payPlatform, ConsumeCallBack consumeCallBack) {
        LogUtil.i("sendConsumeOrder : " + orderid);
        consumeOrder(orderid, payPlatform, consumeCallBack);
    }

    /**
     * Posts cosMethod 100003 with a JSON data payload, then routes the response to success or
     * consumeFail. Each timer tick calls this again with the same arguments.
     */
    public void consumeOrder(final String orderid, final int payPlatform,
            final ConsumeCallBack consumeCallBack) {
        HashMap<String,String> params = new HashMap<>();
        params.put("cosMethod", "100003");

        String data = "";
        // The uuid comes from preferences, then from the cache. If both are empty, nothing is sent
        // and the callback is never called.
        String uuid = SharePreferenceHelper.getString("key_net_uuid","");
        if (TextUtils.isEmpty(uuid)) {
            uuid = CacheUtils.getNetuuid(mActivity);
            if (TextUtils.isEmpty(uuid)) {
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("socialId", uuid);
            jsonObject.put("platformType", 0);
            jsonObject.put("orderId", orderid);
            jsonObject.put("payPlatform", PublicMethodUtil.getPayPlatform(payPlatform));
            data = jsonObject.toString();
        } catch (Exception e) {
            LogUtil.e(e);
        }
        params.put("data", data);

        NetworkUtil.getInstance().postAsyns(REQUEST_URL, params,
                new NetworkUtil.ICallback() {
                    @Override
                    public void onResponse(int code, String result) {
                        LogUtil.i("consumeOrder onResponse:" + code +"..." + result);
                        // Success needs HTTP 200, a non-empty body, res_code 0 and data.flag true.
                        // A missing data object throws inside the try and counts as a failure,
                        // like any parse error.
                        if (code == 200 && !TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int res_code = jsonObject.optInt("res_code");
                                if (res_code == 0) {
                                    JSONObject dataJson = jsonObject.optJSONObject("data");
                                    boolean specialFlag = dataJson.optBoolean("flag");
                                    if (specialFlag) {
                                        if (consumeCallBack != null)
                                            consumeCallBack.onConsume(true);
                                        LogUtil.i("consumeOrder onConsume true");
                                        // Stops further retries and resets the counter so a later
                                        // order starts fresh.
                                        cancelTimer();
                                    } else {
                                        consumeFail(orderid,payPlatform, consumeCallBack);
                                    }
                                } else {
                                    consumeFail(orderid,payPlatform, consumeCallBack);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                consumeFail(orderid,payPlatform, consumeCallBack);
                            }
                        } else {
                            consumeFail(orderid,payPlatform, consumeCallBack);
                        }
                    }
                });
    }

    /**
     * The counter picks one of three outcomes. At -1, a first failure starts the timer. At 0, the
     * last retry has failed, so the timer stops and false is reported. From 1 to 9, nothing
     * happens and the next tick retries. Example: the first failure sets 10, ten ticks each lower
     * it and resend, and the tenth retry's failure reports false, which makes at most eleven
     * requests.
     */
    private void consumeFail(String orderid, int payPlatform, ConsumeCallBack consumeCallBack) {
        if (ORDER_VERIFY_TIMER_COUNTS == DEFAULT_VERIFY_TIMER_COUTS) {
            startConsumeTimer(orderid,payPlatform, consumeCallBack);
        }else if (ORDER_VERIFY_TIMER_COUNTS == 0) {
            cancelTimer();
            if (consumeCallBack != null)
                consumeCallBack.onConsume(false);
        }
    }

    /**
     * The counter is reset before the timer is stopped, so consumeFail treats the next failure as
     * a first failure.
     */
    private void cancelTimer() {
        LogUtil.i("consumeOrder cancelTimer");
        ORDER_VERIFY_TIMER_COUNTS = DEFAULT_VERIFY_TIMER_COUTS;
        if (mOrderVerifyTimer != null) {
            mOrderVerifyTimer.cancel();
            mOrderVerifyTimer.purge();
            mOrderVerifyTimer = null;
        }
    }


    private void startConsumeTimer(String orderid, int payPlatform, ConsumeCallBack consumeCallBack) {
        ORDER_VERIFY_TIMER_COUNTS = 10;
        // The timer is a daemon, so its thread does not keep the process alive. The task runs at
        // once and then every 10,000 ms.
        mOrderVerifyTimer = new Timer(true);
        MyTimerTask task = new MyTimerTask(orderid, payPlatform, consumeCallBack);
        mOrderVerifyTimer.schedule(task, 0, 10 * 1000);
    }

    private class MyTimerTask extends TimerTask {
        String mOrderid;
        int mPayPlatform;
        ConsumeCallBack mConsumeCallBack;
        MyTimerTask(String orderid, int payPlatform, ConsumeCallBack consumeCallBack){
            mConsumeCallBack = consumeCallBack;
            mOrderid = orderid;
            mPayPlatform = payPlatform;
        }

        @Override
        public void run() {
            // With no activity there is no UI thread to post to, so the task cancels itself.
            if (mActivity == null) {
                cancel();
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("consumeOrder MyTimerTask counts:" +ORDER_VERIFY_TIMER_COUNTS);
                    if (ORDER_VERIFY_TIMER_COUNTS > 0) {
                        ORDER_VERIFY_TIMER_COUNTS--;
                        consumeOrder(mOrderid, mPayPlatform, mConsumeCallBack);
                    } else {
                        LogUtil.i("consumeOrder timer cancel");
                        MyTimerTask.this.cancel();
                    }
                }
            });
        }
    }


    //----------------------------vivo---------------------------------------
    /**
     * 消耗订单
     * */
    public void AsyncConsumeVivo(String orderNum,String extInfo,String cacthCode) {

        // Same uuid lookup as consumeOrder: if both sources are empty, the call ends with nothing
        // sent.
        String uuid = SharePreferenceHelper.getString("key_net_uuid","");
        if (TextUtils.isEmpty(uuid)) {
            uuid = CacheUtils.getNetuuid(mActivity);
            if (TextUtils.isEmpty(uuid)) {
                return;
            }
        }

        // All four values must be non-empty, or nothing is sent.
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(extInfo) && !TextUtils.isEmpty(orderNum) && !TextUtils.isEmpty(cacthCode)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", uuid);
                jsonObject.put("channelId", extInfo);
                jsonObject.put("orderId", orderNum);
                jsonObject.put("gameCode", cacthCode);
                String data = jsonObject.toString();
                // The JSON is URL-encoded as UTF-8 into the content query parameter. A new client
                // with 10-second timeouts is built for each call.
                String url = "https://paycn.example/game/operation?key=10&content=" + URLEncoder.encode(data, "UTF-8");
                Log.d("geturl", url);
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
                Request request = new Request.Builder()
                        .url(url)
                        .method("GET", null)
                        .build();
                Call call = client.newCall(request);
                // The call is asynchronous. Failures are ignored and a successful body is only
                // printed, so the caller never learns the result.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            System.out.println("AsyncConsume response.isSuccessful()" + response.body().string());
                        }
                    }
                });
            } catch (UnsupportedEncodingException | JSONException ignored) {
            }

        }
    }
}
