/*
 * Stand-in for the Mobile Ads SDK's load error (see AdError): every load made through these
 * stand-ins ends in one, with AdRequest.ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
