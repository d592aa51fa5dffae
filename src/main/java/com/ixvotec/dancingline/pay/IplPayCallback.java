/*
 * Reports payment outcomes to the native layer through ChannelNativeUtility.SendProductBuy, with
 * code 100 for success and 202 for failure. A retry path spends a verification budget held in a
 * shared counter. A daemon Timer ticks every five seconds and posts each tick to the main thread,
 * which decrements the counter. Once the counter is zero, a failure stops the timer and reports a
 * failure code.
 */
package com.ixvotec.dancingline.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cmcm.cmplay.pay.PayCallBack;
import com.cmcm.cmplay.util.LogUtil;
import com.ixvotec.dancingline.channels.ChannelNativeUtility;
import com.ixvotec.dancingline.ui.PayConfirmDialog;
import com.ixvotec.dancingline.util.AntiAddictionKitUtil;

import java.util.Timer;
import java.util.TimerTask;

public class IplPayCallback implements PayCallBack {
    /**
     * -1 marks the idle state with no timer running; startVerifyTimer sets the counter to 10 and
     * cancelTimer puts it back to -1.
     */
    int DEFAULT_VERIFY_TIMER_COUTS = -1;
    int ORDER_VERIFY_TIMER_COUNTS = DEFAULT_VERIFY_TIMER_COUTS;
    private Timer mOrderVerifyTimer;
    private String mParams;
    private String mProductId;

    @Override
    public void onPayCallbackSucced(String orderId, String purchaseData, String signature, int response) {
        // The amount comes from the static PayConfirmDialog.price, not from the callback
        // arguments.
        if (AntiAddictionKitUtil.isBoolAntiAddiction()) {
            AntiAddictionKitUtil.paySuccess(PayConfirmDialog.price);
        }
        // Signature and response are joined with "##", so signature "abc" and response 0 give
        // "abc##0".
        ChannelNativeUtility.SendProductBuy(100, purchaseData, signature + "##" + response);
    }

    @Override
    public void onPayCallbackFailed(int result) {
        ChannelNativeUtility.SendProductBuy(202, "", "");
    }

    private void verifyFail(Message msg) {
        LogUtil.d("verifyFail startVerifyTimer");
        // A failure while idle starts the timer, and failures while the counter is still positive
        // do nothing. At zero the timer is cancelled, and message 2 reports 203 while 3 and 21
        // report 202. Any other message reports nothing.
        if (ORDER_VERIFY_TIMER_COUNTS == DEFAULT_VERIFY_TIMER_COUTS) {
            LogUtil.d("verifyFail startVerifyTimer 1");
            startVerifyTimer();
        } else if (ORDER_VERIFY_TIMER_COUNTS == 0) {
            LogUtil.d("verifyFail timeer onVerifyFail");
            LogUtil.d("verifyFail cancelTimer 2");
            cancelTimer();
            if (msg.what == 2) {
                onPayCallbackFailed(203);
            } else if (msg.what == 3) {
                onPayCallbackFailed(202);
            } else if (msg.what == 21) {
                onPayCallbackFailed(202);
            }

        }
    }

    private void startVerifyTimer() {
        Handler handler = new Handler(Looper.getMainLooper());
        // With the first tick at delay 0, the tenth decrement happens at 45 s and the tick at 50 s
        // cancels the task.
        ORDER_VERIFY_TIMER_COUNTS = 10;
        mOrderVerifyTimer = new Timer(true);
        MyTimerTask orderVerifyTask = new MyTimerTask(handler);
        mOrderVerifyTimer.schedule(orderVerifyTask, 0, 1000 * 5);
    }

    private void cancelTimer() {
        LogUtil.d("verifyFail cancelTimer");
        // Resetting to the idle value lets the next verifyFail start a fresh timer.
        ORDER_VERIFY_TIMER_COUNTS = DEFAULT_VERIFY_TIMER_COUTS;
        if (mOrderVerifyTimer != null) {
            LogUtil.d("verifyFail cancelTimer 1");
            mOrderVerifyTimer.cancel();
            mOrderVerifyTimer.purge();
            mOrderVerifyTimer = null;
        }
    }

    // Order verification is not performed.
    private void doOrderVerify() {
    }

    private class MyTimerTask extends TimerTask {

        Handler mHandler;

        MyTimerTask(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void run() {
            LogUtil.d("verifyFail MyTimerTask counts:" + ORDER_VERIFY_TIMER_COUNTS);
            // resume a runnable to handler,this will be execute in main thread.
            mHandler.post(new Runnable() {
                public void run() {
                    // Runs on the main looper, so the counter is only decremented on the main
                    // thread. At zero the task cancels itself, but the Timer object stays until
                    // cancelTimer.
                    if (ORDER_VERIFY_TIMER_COUNTS > 0) {
                        ORDER_VERIFY_TIMER_COUNTS--;
                        LogUtil.d("verifyFail timer sendVerify");
                        doOrderVerify();
                    } else {
                        MyTimerTask.this.cancel();
                    }
                }
            });
        }
    }
}
