/*
 * Abstract source of a third-party pay agent and an SMS pay agent, each paired with a support
 * flag. exitGame reaches the third-party agent only when its support flag is true.
 */
package com.cmcm.cmplay.pay;

import android.app.Activity;

public abstract class AbsPayAgentHolder {

    public abstract PayAgent getThirdPartyPay();

    public abstract boolean isSupportThirdPartyPay();

    public abstract PayAgent getSMSPay();

    public abstract boolean isSupportMobilePay();

    public void exitGame(Activity activity) {
        if (isSupportThirdPartyPay()) {
            getThirdPartyPay().exitGame(activity);
        }
    }
}
