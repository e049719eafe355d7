/*
 * Stand-in for Google Play services' location entry point (the fused provider needs Play services,
 * which do not run here): clients stand on Android's own LocationManager (see
 * FusedLocationProviderClient).
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
