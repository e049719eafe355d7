/*
 * Stand-in for the Maps SDK's marker (see maps.MapView): a pin the map keeps, with its position,
 * image (null: the default pin) and z-index. Its image's bottom centre sits on its position.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class Marker {

    private final LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        icon = options.getIcon();
        zIndex = options.getZIndex();
    }

    public LatLng getPosition() {
        return position;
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

    /** The marker's image, or null for the default pin. */
    public Bitmap getIconBitmap() {
        return icon == null ? null : icon.bitmap;
    }
}
