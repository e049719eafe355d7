/*
 * Stand-in for the Maps SDK's camera moves (see MapView). Bounds are fitted with the Web Mercator
 * projection the maps use (at zoom z the world is 256 dp * 2^z wide), inside the map less the
 * padding on each side, at zoom 2 to 21; a map that has no size yet cannot fit bounds.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density) {
                return new CameraPosition(latLng, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingPx) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density) {
                if (widthPx <= 0 || heightPx <= 0) {
                    throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
                }
                double width = Math.max(1, widthPx - 2 * paddingPx);
                double height = Math.max(1, heightPx - 2 * paddingPx);
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                if (lngSpan < 0) lngSpan += 360.0;
                double yNorth = mercatorY(bounds.northeast.latitude);
                double ySouth = mercatorY(bounds.southwest.latitude);
                double world = 256.0 * density;
                double zoom = MAX_ZOOM;
                if (lngSpan > 0) zoom = Math.min(zoom, log2(width / (world * lngSpan / 360.0)));
                if (ySouth - yNorth > 0) zoom = Math.min(zoom, log2(height / (world * (ySouth - yNorth))));
                LatLng centre = new LatLng(latitudeOf((yNorth + ySouth) / 2), bounds.southwest.longitude + lngSpan / 2);
                return new CameraPosition(centre, (float) Math.max(MIN_ZOOM, zoom));
            }
        };
    }

    /** 0 at the north edge of the world, 1 at the south edge. */
    static double mercatorY(double latitude) {
        double phi = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / (2 * Math.PI);
    }

    static double latitudeOf(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - mercatorY) * 2 * Math.PI)) - Math.PI / 2);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
