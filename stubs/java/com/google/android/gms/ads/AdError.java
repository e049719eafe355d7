/*
 * Stand-in for the Mobile Ads SDK's error (the served play-services-ads 19.0.1 lacks the API the
 * app calls, and an ad service is not rebuilt here): a code, a message and a domain.
 */
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
