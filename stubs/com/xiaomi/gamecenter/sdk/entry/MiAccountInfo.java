package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the Xiaomi game-center SDK (see MiCommplatform). */
public class MiAccountInfo {
    private final String uid;
    private final String sessionId;

    public MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}
