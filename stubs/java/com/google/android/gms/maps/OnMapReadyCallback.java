/*
 * Stand-in for the Maps SDK's map-ready callback (see MapView).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
