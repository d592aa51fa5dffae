package com.xiaomi.ad.mediation;

/** Stand-in for the Xiaomi ad mediation SDK (see MiMoNewSdk). */
public class MMAdError {
    public int errorCode;
    public String externalErrorCode;
    public String errorMessage;
}
