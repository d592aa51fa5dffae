/*
 * Callback that receives the outcome of a Weibo login as a result code.
 */
package com.ixvotec.share;

public interface ISinaRespCallback {
    /**
     * @param result 0 成功，1 取消，2 失败
     */
    void onLoginResult(int result);
}
