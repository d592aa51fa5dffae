/*
 * Keeps one process-wide instance through which shared code reaches an IPublicMethod that the app
 * supplies. setiPublicMethod registers the implementation, and getiPublicMethod returns null until
 * that call has been made.
 */
package com.cmcm.cmplay;

public class PublicMethodUtil {

    private static final PublicMethodUtil sInst = new PublicMethodUtil();
    private IPublicMethod iPublicMethod;

    public interface IPublicMethod {
        int getChannelId();
    }

    public static PublicMethodUtil getInst() {
        return sInst;
    }

    public void setiPublicMethod(IPublicMethod iPublicMethod) {
        this.iPublicMethod = iPublicMethod;
    }

    public IPublicMethod getiPublicMethod() {
        return iPublicMethod;
    }

    /**
     * 服务器的支付平台编号，与客户端相同
     */
    public static int getPayPlatform(int payPlatform) {
        return payPlatform;
    }
}
