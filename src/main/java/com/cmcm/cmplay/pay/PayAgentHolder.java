/*
 * Reports MiCommplatform payment, through the XiaomiPay singleton, as the only supported channel,
 * with SMS payment unsupported and null. The nested Holder creates the single instance when
 * createInstance first loads it.
 */
package com.cmcm.cmplay.pay;

public class PayAgentHolder extends AbsPayAgentHolder {
    public static AbsPayAgentHolder createInstance() {
        return Holder.Instance;
    }

    static final class Holder {
        public static final AbsPayAgentHolder Instance = new PayAgentHolder();
    }

    @Override
    public PayAgent getThirdPartyPay() {
        return XiaomiPay.getInstance();
    }

    @Override
    public boolean isSupportThirdPartyPay() {
        return true;
    }

    @Override
    public PayAgent getSMSPay() {
        return null;
    }

    @Override
    public boolean isSupportMobilePay() {
        return false;
    }

}
