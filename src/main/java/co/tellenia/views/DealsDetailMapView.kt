/*
 * Detail-list card showing a one-line location summary above a static map, with a mask that opens
 * the full map. setData stores a restaurant or, failing that, a chain, writes the summary and
 * starts the map view, whose readiness returns through onMapReady. updateMap places the camera and
 * markers; it is reached from onMapReady and from every layout change, and it acts once the view
 * is measured, a map exists and a place is set. Clicks resolve a restaurant the way setData does
 * and open MapActivity for it, or show an alert when none is found.
 */
package co.tellenia.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import co.tellenia.R
import co.tellenia.activities.MapActivity
import co.tellenia.managers.HomeFeedManager
import co.tellenia.managers.LocationManager
import co.tellenia.managers.MapMarkers
import co.tellenia.models.ChainItem
import co.tellenia.models.Restaurant
import co.tellenia.utils.AlertDialogUtils
import co.tellenia.utils.Dimensions
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker

class DealsDetailMapView(context: Context) : FrameLayout(context), OnMapReadyCallback {
    private fun setAddressText(address: String) {
        (findViewById(R.id.addressTextView) as TextView).setText(address)
    }

    init {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.deals_recyclerview_item_map_view, this, true)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        (findViewById(R.id.titleArrowView) as RightArrowView).setTitle(context.getString(R.string.locations))

        (findViewById(R.id.dealDetailMapMaskView) as MaskView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Prefers the restaurant given to setData; otherwise it looks one up by chain id,
                // using an empty id when no chain is set.
                val restaurant : Restaurant?
                if (this@DealsDetailMapView.restaurant != null) {
                    restaurant = this@DealsDetailMapView.restaurant!!
                } else {
                    val chain = chain?.id ?: ""
                    restaurant = HomeFeedManager.findRestaurant(chain)
                }

                if (restaurant != null) {
                    MapActivity.showMap(context, restaurant)
                } else {
                    // The alert has an empty title, and its message is formatted with the chain
                    // name, or with empty text when no chain is set.
                    AlertDialogUtils.alert(context, "", context.getResources().getString(R.string.no_locartions_found_in_your_region, chain?.name ?: ""))
                }
            }
        })

        // The map may become ready before the view is measured, or the other way round, so each
        // layout change retries; the mapUpdated flag keeps repeated calls from redrawing.
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                updateMap()
            }
        })

    }

    /**
     * setData assigns only one of these per call: restaurant when one is given, chain otherwise,
     * leaving the other as it was.
     */
    var chain: ChainItem? = null
    var restaurant: Restaurant? = null
    /**
     * Passed to the marker options and, plus 2, converted to pixels as the bounds padding: 28 + 2
     * = 30 dp around the fitted area.
     */
    val markerSize = 28f

    public fun setData(restaurant: Restaurant?, chain: ChainItem?)  {
        var address: String
        if (restaurant != null) {
            this.restaurant = restaurant
            address = restaurant.getAddressText(true, true)
        } else {
            this.chain = chain
            val chain = chain?.id ?: ""
            var restaurant2 = HomeFeedManager.findRestaurant(chain)
            if (restaurant2 != null) {
                // Counts the found restaurant plus its extra locations: two moreLocations give 3,
                // producing "3 " + locations + " " + nearby; exactly one location uses the
                // singular string.
                val numberOfLocation = restaurant2.moreLocations!!.size + 1
                address = numberOfLocation.toString() + " "
                address += if (numberOfLocation > 1) context.getString(R.string.locations) else context.getString(R.string.location)
                address += " " + context.getString(R.string.nearby)
            } else {
                address = context.getString(R.string.no_locations_nearby)
            }
        }

        // Creates the map view with no saved state, requests the map and resumes it, so every
        // setData call runs this sequence again.
        setAddressText(address)
        (findViewById(R.id.dealMapView) as DealMapView).onCreate(null)
        (findViewById(R.id.dealMapView) as DealMapView).getMapAsync(this)
        (findViewById(R.id.dealMapView) as DealMapView).onResume()
    }

    var googleMap: GoogleMap? = null
    override public fun onMapReady(googleMap: GoogleMap) {
        val map = googleMap
        map.getUiSettings().setMapToolbarEnabled(false)
        map.getUiSettings().setMyLocationButtonEnabled(false)
        map.getUiSettings().setAllGesturesEnabled(false)
        // Returning true consumes marker taps, so the SDK's default info window and camera move do
        // not happen; with gestures disabled as well, the map stays fixed.
        map.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
            override fun onMarkerClick(maker: Marker): Boolean {
                return true
            }
        })
        this.googleMap = map
        updateMap()
    }

    /**
     * Set before any camera move and never cleared in this class, so only the first complete
     * updateMap positions the map, even if setData is called again.
     */
    var mapUpdated = false

    // Positions the map only once, after the view is measured and both a map and a place are available
    fun updateMap() {
        if ((findViewById(R.id.dealMapView) as DealMapView).getMeasuredWidth() <= 0
                || (findViewById(R.id.dealMapView) as DealMapView).getMeasuredHeight() <= 0) {
            return
        }

        if (this.restaurant == null && this.chain == null) {
            return
        }

        if (this.googleMap == null) {
            return
        }

        if (mapUpdated) {
            return
        }

        mapUpdated = true
        val restaurant = this.restaurant
        // Order of choice: a restaurant with a valid location, then the restaurant looked up for
        // the chain, then the device location.
        if (restaurant != null && restaurant!!.location.isValid()) {
            updateMapByRestaurant(this.googleMap!!)
        } else if (this.chain != null) {
            updateMapByChain(this.googleMap!!)
        } else {
            updateMapByCurrentLocation(this.googleMap!!)
        }
    }

    fun updateMapByChain(googleMap: GoogleMap) {
        val chain = this.chain
        val chainId = chain?.id ?: ""
        // Falls back to the current location when HomeFeedManager finds no restaurant for the
        // chain id.
        val restaurant = HomeFeedManager.findRestaurant(chainId)
        if (restaurant != null) {
            updateMapByRestaurant(restaurant, googleMap)
        } else {
            updateMapByCurrentLocation(googleMap)
        }
    }

    fun updateMapByCurrentLocation(googleMap: GoogleMap) {
        if (LocationManager.hasLocation()) {
            val location = LocationManager.getCurrentLocation()!!
            val coordinate = location.coordinate
            // Zooms to level 16 centred on the device; with no known location or coordinate, the
            // camera is left as it was.
            var cameraUpdate: CameraUpdate? = if (coordinate != null) CameraUpdateFactory.newLatLngZoom(coordinate, 16f) else null
            if (cameraUpdate != null) {
                googleMap.moveCamera(cameraUpdate)
            }
        }
    }

    fun updateMapByRestaurant(restaurant: Restaurant, googleMap: GoogleMap) {
        var cameraUpdate = CameraUpdateFactory.newLatLngBounds(MapMarkers.restaurantBounds(restaurant, false), Dimensions.dpToPx(markerSize + 2f).toInt())
        // Any exception from moving the camera or adding markers is dropped, so the map keeps
        // whatever was already applied.
        try {
            googleMap.moveCamera(cameraUpdate)
            googleMap.addMarker(MapMarkers.markerOptions(context, restaurant.location.coordinate, true, markerSize))
            val num = restaurant.moreLocations?.size ?: 0
            if (num > 0) {
                for (place in restaurant.moreLocations!!) {
                    // The main restaurant gets the marker flagged true; extra locations get false
                    // and are skipped when their location is invalid.
                    if (!place.location.isValid()) continue
                    googleMap.addMarker(MapMarkers.markerOptions(context, place.location.coordinate, false, markerSize))
                }
            }
        } catch (e: Exception) {
        }
    }

    fun updateMapByRestaurant(googleMap: GoogleMap) {
        // Requires restaurant to be set; updateMap calls this only after checking it.
        updateMapByRestaurant(restaurant!!, googleMap)
    }
}
