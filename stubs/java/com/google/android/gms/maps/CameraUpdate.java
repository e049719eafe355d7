/*
 * Stand-in for the Maps SDK's camera move (see MapView and CameraUpdateFactory): the stand-in map
 * has no camera; a move to fit bounds needs the map's size.
 */
package com.google.android.gms.maps;

public final class CameraUpdate {

    final boolean needsSize;

    CameraUpdate(boolean needsSize) {
        this.needsSize = needsSize;
    }
}
