/*
 * Stand-in for the Maps SDK's camera position (see maps.MapView): the centre and the zoom level
 * (at zoom z the world is 256 dp * 2^z wide).
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
