package com.xiaomi.gamecenter.sdk;

import java.util.List;

/** Stand-in for the Xiaomi game-center SDK (see MiCommplatform). */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> list, int exitFlag);

    void onMiSplashEnd();
}
