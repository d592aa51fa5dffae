/*
 * Asks the payment server whether an order was paid and reports through IOrderVerify, with an
 * optional two-stage retry. sendOrderVerify resolves the network uuid and calls sendVerify, which
 * posts a query built by getParams. A response with data.num above 0 counts as success; anything
 * else goes to verifyFail. Without retry a failure is reported at once. With retry, verifyFail
 * first resends immediately, then starts a timer that resends every 10 seconds, and both counters
 * are instance state shared with the timer task.
 */
package com.cmcm.cmplay.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cmcm.cmplay.PublicMethodUtil;
import com.cmcm.cmplay.util.LogUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PayOrderVerify {

    /**
     * Sentinel meaning no timer is running; cancelTimer restores it.
     */
    int DEFAULT_VERIFY_TIMER_COUTS = -1;
    /**
     * Immediate retries left. It is set to 10 only when sendOrderVerify runs with retry on, and
     * cancelTimer does not reset it.
     */
    private int ORDER_VERIFY_COUNTS;
    int ORDER_VERIFY_TIMER_COUNTS = DEFAULT_VERIFY_TIMER_COUTS;

    private Activity mActivity;
    private Timer mOrderVerifyTimer;
    private static PayOrderVerify instance;

    /**
     * Double-checked lazy singleton; once created, later activity arguments are ignored.
     */
    public static PayOrderVerify getInstance(Activity activity) {
        if (instance == null) {
            synchronized (PayOrderVerify.class) {
                if (instance == null) {
                    instance = new PayOrderVerify(activity);
                }
            }
        }
        return instance;
    }

    public PayOrderVerify(Activity activity) {
        this.mActivity = activity;
    }

    public interface IOrderVerify {
        void onVerifySuccess(String result);

        void onVerifyFail();
    }


    /**
     * Retry mode refills the immediate-retry budget. If the uuid is empty in both preferences and
     * cache, the method returns and neither callback runs.
     */
    public void sendOrderVerify(String orderid, int payPlatform, boolean bRetry,
            IOrderVerify orderVerify) {
        if (bRetry) {
            ORDER_VERIFY_COUNTS = 10;
        }
        String uuid = SharePreferenceHelper.getString("key_net_uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = CacheUtils.getNetuuid(mActivity);
            if (TextUtils.isEmpty(uuid)) {
                return;
            }
        }
        sendVerify(orderid, payPlatform, uuid, bRetry, orderVerify);
    }

    /**
     * Builds the cosMethod 100002 query, sending payPlatform exactly as given. Any exception while
     * building, including from the channel id lookup, leaves data empty, and the request is still
     * sent.
     */
    private HashMap<String, String> getParams(String orderid, int payPlatform, String uuid) {
        PublicMethodUtil.IPublicMethod iPublicMethod = PublicMethodUtil.getInst()
                .getiPublicMethod();
        HashMap<String, String> params = new HashMap<>();
        //查询订单
        params.put("cosMethod", "100002");
        String data = "";
        try {
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("orderId", orderid);
            mJsonObject.put("payPlatform", payPlatform);
            mJsonObject.put("socialId", uuid);
            mJsonObject.put("platformType", 0);
            mJsonObject.put("channelId", iPublicMethod.getChannelId());

            data = mJsonObject.toString();

        } catch (Exception e) {
            LogUtil.e(e);
        }
        params.put("data", data);
        return params;
    }

    private void sendVerify(final String orderid, final int payPlatform, final String uuid,
            final boolean bRetry, final IOrderVerify orderVerify) {
        NetworkUtil.getInstance()
                .postAsyns("https://pay.example/routerjson", getParams(orderid,
                        payPlatform, uuid),
                        new NetworkUtil.ICallback() {
                            @Override
                            public void onResponse(int code, String result) {
                                // Success requires HTTP 200, a non-empty body, res_code 0 and
                                // data.num above 0, and onVerifySuccess receives the whole body. A
                                // missing data object throws and is caught as a failure.
                                if (code == 200 && !TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int res_code = jsonObject.optInt("res_code");
                                        if (res_code == 0) {
                                            JSONObject dataJson = jsonObject.optJSONObject("data");
                                            int num = dataJson.optInt("num");
                                            if (num > 0) {
                                                orderVerify.onVerifySuccess(result);
                                                // Only retry mode can start a timer, so only retry
                                                // mode stops one.
                                                if (bRetry) {
                                                    cancelTimer();
                                                }
                                            } else {
                                                verifyFail(orderid, payPlatform, uuid,bRetry,
                                                        orderVerify);
                                            }
                                        } else {
                                            verifyFail(orderid, payPlatform, uuid, bRetry,
                                                    orderVerify);
                                        }
                                    } catch (Exception e) {
                                        verifyFail(orderid, payPlatform, uuid,bRetry, orderVerify);
                                    }
                                } else {
                                    verifyFail(orderid, payPlatform, uuid,bRetry, orderVerify);
                                }
                            }
                        });
    }


    /**
     * With retry on, the stages run in order. First come immediate resends while
     * ORDER_VERIFY_COUNTS is above 0. Next, a timer starts while the timer counter is at -1. Once
     * that counter reaches 0, failure is reported, and values 1 to 9 wait for the next tick.
     * Example: 1 request, then 10 immediate resends, then 10 timer resends, so up to 21 requests
     * before onVerifyFail.
     */
    private void verifyFail(final String orderid, final int payPlatform, final String uuid,
            boolean bRetry, IOrderVerify orderVerify) {
        if (bRetry) {
            if (ORDER_VERIFY_COUNTS > 0) {
                ORDER_VERIFY_COUNTS--;
                LogUtil.d("verifyFail ORDER_VERIFY_COUNTS:" + ORDER_VERIFY_COUNTS);
                sendVerify(orderid, payPlatform, uuid, true, orderVerify);
            } else if (ORDER_VERIFY_TIMER_COUNTS == DEFAULT_VERIFY_TIMER_COUTS) {
                startVerifyTimer(orderid, payPlatform, uuid, orderVerify);
                LogUtil.d("verifyFail startVerifyTimer:" + ORDER_VERIFY_TIMER_COUNTS);
            } else if (ORDER_VERIFY_TIMER_COUNTS == 0) {
                LogUtil.d("verifyFail timeer onVerifyFail");
                cancelTimer();
                orderVerify.onVerifyFail();
            }
        } else {
            orderVerify.onVerifyFail();
        }
    }


    /**
     * Resetting to -1 lets the next exhausted retry start a new timer.
     */
    private void cancelTimer() {
        ORDER_VERIFY_TIMER_COUNTS = DEFAULT_VERIFY_TIMER_COUTS;
        if (mOrderVerifyTimer != null) {
            mOrderVerifyTimer.cancel();
            mOrderVerifyTimer.purge();
            mOrderVerifyTimer = null;
        }
    }


    private void startVerifyTimer(String orderid, int payPlatform, String mUuid,
            IOrderVerify orderVerify) {
        ORDER_VERIFY_TIMER_COUNTS = 10;
        mOrderVerifyTimer = new Timer(true);
        MyTimerTask task = new MyTimerTask(orderid, payPlatform, mUuid, orderVerify);
        // The first tick runs at once, then every 10,000 ms on a daemon thread.
        mOrderVerifyTimer.schedule(task, 0, 10 * 1000);
    }

    private class MyTimerTask extends TimerTask {

        int mPayPlatform;
        String mUuid;
        String mOrderid;
        IOrderVerify mOrderVerify;

        MyTimerTask(String orderid, int payPlatform, String uuid, IOrderVerify orderVerify) {
            mOrderVerify = orderVerify;
            mOrderid = orderid;
            mPayPlatform = payPlatform;
            mUuid = uuid;
        }

        @Override
        public void run() {
            // Without an activity this tick is skipped, but the task stays scheduled.
            if (mActivity == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("verifyFail MyTimerTask counts:" + ORDER_VERIFY_TIMER_COUNTS);
                    // Runs on the UI thread. At 0 the task cancels itself, and onVerifyFail comes
                    // from verifyFail when the last resend fails.
                    if (ORDER_VERIFY_TIMER_COUNTS > 0) {
                        ORDER_VERIFY_TIMER_COUNTS--;
                        LogUtil.d("verifyFail timer sendVerify");
                        sendVerify(mOrderid, mPayPlatform, mUuid, true, mOrderVerify);
                    } else {
                        MyTimerTask.this.cancel();
                    }
                }
            });
        }
    }
}
