/*
 * Stand-in for the Mobile Ads SDK's ad request (no ad service here): built empty, it only starts
 * a load that ends in a no-fill failure.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
