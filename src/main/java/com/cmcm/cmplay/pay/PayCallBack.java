/*
 * Callback through which a pay agent reports a completed purchase or a failure code.
 */
package com.cmcm.cmplay.pay;

public interface PayCallBack {
    void onPayCallbackSucced(String orderId, String purchaseData, String signature, int response);

    void onPayCallbackFailed(int result);
}
