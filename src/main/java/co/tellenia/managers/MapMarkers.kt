/*
 * Builds map camera bounds and marker options for restaurant locations. restaurantBounds and
 * mapLocationBounds both collect valid secondary coordinates and pass them to coordinateBounds,
 * which widens the box so the primary coordinate sits at its centre. markerBitmap scales and tints
 * a single marker drawable and caches the result per size, in one map for primary markers and one
 * for gray markers. markerOptions wraps that bitmap and raises the z-index of the primary marker.
 * Both caches live in the singleton object and are shared by every caller.
 */
package co.tellenia.managers

import android.content.Context
import android.graphics.Bitmap
import co.tellenia.R
import co.tellenia.models.MapLocation
import co.tellenia.models.Restaurant
import co.tellenia.utils.BitmapUtils
import co.tellenia.utils.Dimensions
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.max

object MapMarkers {

    private val primaryColor: Int = R.color.colorPrimary
    private val grayColor: Int = R.color.mediumGrayColor
    private val markerDrawable: Int = R.drawable.map_marker

    /**
     * Keys are markerIconSize.toString(), so 32f is stored under "32.0". The shown code never
     * removes entries.
     */
    private val primaryIconCache: HashMap<String, Bitmap> = hashMapOf()
    private val grayIconCache: HashMap<String, Bitmap> = hashMapOf()

    fun restaurantBounds(restaurant: Restaurant, includeUserLocation: Boolean): LatLngBounds {
        val coordinateList = mutableListOf<LatLng>()

        // moreLocations may be null or empty. Its entries are kept only when isValid() passes,
        // while the main restaurant location is always used as the centre without that check.
        restaurant.moreLocations?.run {
            if (this.size > 0) {
                this.forEach {
                    if (it.location.isValid()) {
                        coordinateList.add(it.location.coordinate)
                    }
                }
            }
        }

        return coordinateBounds(restaurant.location.coordinate, coordinateList, includeUserLocation)
    }

    /**
     * Returns bounds centred on primaryCoordinate, which is always included, so the builder is
     * never empty.
     */
    fun coordinateBounds(primaryCoordinate: LatLng, otherCoordinates: List<LatLng>, includeUserLocation: Boolean): LatLngBounds {

        val boundsBuilder = LatLngBounds.builder()

        boundsBuilder.include(primaryCoordinate)

        if (otherCoordinates.size > 0) {
            otherCoordinates.forEach {
                boundsBuilder.include(it)
            }
        }

        // The current device location is added when includeUserLocation is set and one is known.
        if (includeUserLocation && LocationManager.hasLocation()) {
            // hasLocation() is checked first, which the !! depends on. A null coordinate is simply
            // not included.
            LocationManager.getCurrentLocation()!!.coordinate?.run {
                boundsBuilder.include(this)
            }
        }

        // Make the bounds symmetric around the primary coordinate so it stays centered
        val rawBounds = boundsBuilder.build()
        val leftCoordinate = rawBounds.southwest
        val rightCoordinate = rawBounds.northeast
        // The larger half-extent wins on each side. For example, a primary latitude of 10 with raw
        // bounds from 8 to 11 gives max(2, 1) = 2, so the final latitude range is 8 to 12.
        val latPadding = max(primaryCoordinate.latitude - leftCoordinate.latitude, rightCoordinate.latitude - primaryCoordinate.latitude)
        val lngPadding = max(primaryCoordinate.longitude - leftCoordinate.longitude, rightCoordinate.longitude - primaryCoordinate.longitude)
        val left = LatLng(primaryCoordinate.latitude - latPadding, primaryCoordinate.longitude - lngPadding)
        val right = LatLng(primaryCoordinate.latitude + latPadding, primaryCoordinate.longitude + lngPadding)

        return LatLngBounds(left, right)
    }

    fun mapLocationBounds(mapLocations: ArrayList<MapLocation>, includeUserLocation: Boolean): LatLngBounds {
        val coordinateList = arrayListOf<LatLng>()

        // Index 0 is treated as the primary coordinate, so only indices from 1 up are collected.
        // The list must be non-empty and its first element must have a non-null location, or the
        // !! on the return line throws.
        if (mapLocations.size > 1) {
            for (i in 1..(mapLocations.size - 1)) {
                if (mapLocations[i].location != null && mapLocations[i].location!!.isValid()) {
                    coordinateList.add(mapLocations[i].location!!.coordinate)
                }
            }
        }

        return coordinateBounds(mapLocations[0].location!!.coordinate, coordinateList, includeUserLocation)
    }

    /**
     * Returns the cached bitmap for this colour and size if there is one. Otherwise it scales the
     * drawable to markerIconSize dp converted to pixels, tints it, stores it and returns it.
     */
    fun markerBitmap(context: Context, isPrimary: Boolean, markerIconSize: Float): Bitmap? {

        if (isPrimary) {
            if (primaryIconCache.containsKey(markerIconSize.toString())) {
                return primaryIconCache[markerIconSize.toString()]
            }

            val scaledDrawable = BitmapUtils.scaleBitmap(context, markerDrawable, Dimensions.dpToPx(markerIconSize))
            val resultBitmap = BitmapUtils.tintImage(scaledDrawable, context.resources.getColor(primaryColor))
            primaryIconCache[markerIconSize.toString()] = resultBitmap
            return resultBitmap
        } else {
            if (grayIconCache.containsKey(markerIconSize.toString())) {
                return grayIconCache[markerIconSize.toString()]
            }

            val scaledDrawable = BitmapUtils.scaleBitmap(context, markerDrawable, Dimensions.dpToPx(markerIconSize))
            val resultBitmap = BitmapUtils.tintImage(scaledDrawable, context.resources.getColor(grayColor))
            grayIconCache[markerIconSize.toString()] = resultBitmap
            return resultBitmap
        }
    }

    fun markerOptions(context: Context, coordinate: LatLng, isPrimary: Boolean, markerIconSize: Float): MarkerOptions {
        val markerBitmap = markerBitmap(context, isPrimary, markerIconSize)
        val markerBitmapDescriptor = if (markerBitmap != null) BitmapDescriptorFactory.fromBitmap(markerBitmap) else null
        // Primary markers get zIndex 10 and the others 0, so the primary marker is drawn above
        // overlapping ones.
        return MarkerOptions().position(coordinate).icon(markerBitmapDescriptor).zIndex(if (isPrimary) 10f else 0f)
    }
}
