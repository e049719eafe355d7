/*
 * Stand-in for the Mobile Ads SDK's error (the served play-services-ads 19.0.1 lacks the API the
 * app calls, and an ad service is not rebuilt here).
 */
package com.google.android.gms.ads;

public class AdError {
}
