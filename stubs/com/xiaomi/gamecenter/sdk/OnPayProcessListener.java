package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Xiaomi game-center SDK (see MiCommplatform). */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
