/*
 * Stand-in for the Mobile Ads SDK's global settings (no ad service here): it keeps the request
 * configuration the app applies.
 */
package com.google.android.gms.ads;

public class MobileAds {

    private static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
