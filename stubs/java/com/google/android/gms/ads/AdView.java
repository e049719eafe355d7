/*
 * Stand-in for the Mobile Ads SDK's banner view (no ad service here): an empty view that keeps its
 * unit id; loadAd ends in no fill, so nothing is ever shown and the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // No fill: the banner keeps no content.
        removeAllViews();
    }
}
