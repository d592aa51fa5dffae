/*
 * Callback that receives a protocol message as a string.
 */
package com.ixvotec.smssdk;

public interface IProtocolCallback {
    void onProtocolCallback(String msg);
}
