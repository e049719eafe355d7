/*
 * Measures the straight-line distance, in meters, between two map coordinates by copying them into
 * platform Location objects and calling distanceTo.
 */
package co.tellenia.utils

import android.location.Location
import com.google.android.gms.maps.model.LatLng

object LocationUtils {
    fun getDistance(fromLocation:LatLng, destinateLocation: LatLng):Float{
        var destinateLoc = Location("")
        destinateLoc.latitude = destinateLocation.latitude
        destinateLoc.longitude = destinateLocation.longitude

        var fromLoc = Location("")
        fromLoc.latitude = fromLocation.latitude
        fromLoc.longitude = fromLocation.longitude

        return destinateLoc.distanceTo(fromLoc)
    }
}
