/*
 * Stand-in for the Mobile Ads SDK's banner size (no ad service here). An anchored adaptive banner
 * is as wide as asked and 50 dp high, or 90 dp from 728 dp wide (the standard banner heights).
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int widthDp;
    private final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, widthDp >= 728 ? 90 : 50);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
