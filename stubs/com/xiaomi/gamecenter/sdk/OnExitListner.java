package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Xiaomi game-center SDK (see MiCommplatform). */
public interface OnExitListner {
    void onExit(int code);
}
