/*
 * Stand-in for the Maps SDK's camera move (see MapView and CameraUpdateFactory): turns the
 * current camera and the map's size into the new camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density);
}
