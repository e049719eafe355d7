/*
 * Stand-in for the Mobile Ads SDK's load error (see AdError): every load made through these
 * stand-ins ends in one, for no fill.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
