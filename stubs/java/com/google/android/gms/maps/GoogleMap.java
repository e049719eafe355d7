/*
 * Stand-in for the Maps SDK's map (see MapView): it keeps the camera and markers the app sets and
 * the switches, and answers taps on markers (the topmost marker whose image covers the tap, placed
 * with the same projection as CameraUpdateFactory): the click listener gets it, and unless the
 * listener returns true the camera centres on it. Nothing is drawn.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM);
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && view.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight(), density());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Handles a tap at view pixel (x, y); true when it hit a marker. */
    boolean onTap(float x, float y) {
        double world = 256.0 * density() * Math.pow(2, camera.zoom);
        double centreX = worldX(camera.target.longitude, world);
        double centreY = CameraUpdateFactory.mercatorY(camera.target.latitude) * world;
        int defaultSize = Math.round(40 * density());
        Marker hit = null;
        for (Marker marker : markers) {
            double dx = worldX(marker.getPosition().longitude, world) - centreX;
            dx -= Math.rint(dx / world) * world;
            double px = view.getWidth() / 2.0 + dx;
            double py = view.getHeight() / 2.0 + CameraUpdateFactory.mercatorY(marker.getPosition().latitude) * world - centreY;
            Bitmap image = marker.getIconBitmap();
            int w = image == null ? defaultSize : image.getWidth();
            int h = image == null ? defaultSize : image.getHeight();
            if (x >= px - w / 2.0 && x <= px + w / 2.0 && y >= py - h && y <= py
                    && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit == null) return false;
        if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
            camera = new CameraPosition(hit.getPosition(), camera.zoom);
        }
        return true;
    }

    private static double worldX(double longitude, double world) {
        return (longitude + 180.0) / 360.0 * world;
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
