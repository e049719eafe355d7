/*
 * Stand-in for the Maps SDK's marker image (see maps.MapView); the stand-in map draws no pins.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
