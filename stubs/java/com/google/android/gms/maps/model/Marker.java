/*
 * Stand-in for the Maps SDK's marker (see maps.MapView): a pin the map keeps, with its image
 * (null: the default pin) and z-index.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private BitmapDescriptor icon;
    private float zIndex;

    public Marker(MarkerOptions options) {
        icon = options.getIcon();
        zIndex = options.getZIndex();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
