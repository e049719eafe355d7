/*
 * Shows one or more places on a Google map with pins and a popup for the chosen one. The
 * companion's showMap overloads open it by putting either a Restaurant or a MapLocation into the
 * intent and logging an analytics event. onCreate reads that extra into mapLocations, sizes the
 * header below the status bar and waits for layout before creating the map. onMapReady then either
 * frames all locations or centres on the device. Markers are kept in the same order as
 * mapLocations, so a marker's index in markers picks its MapLocation in onMarkerClick, and sibling
 * locations without addresses are filled in by a background request that rebuilds mapLocations and
 * replays the last selection.
 */
package co.tellenia.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import co.tellenia.R
import co.tellenia.managers.AnalyticsManager
import co.tellenia.managers.HomeFeedManager
import co.tellenia.managers.LocationManager
import co.tellenia.managers.MapMarkers
import co.tellenia.models.GasStation
import co.tellenia.models.MapLocation
import co.tellenia.models.Restaurant
import co.tellenia.models.RestaurantsWrapper
import co.tellenia.models.RewardsRestaurant
import co.tellenia.network.RetrofitCallsFactory
import co.tellenia.utils.Dimensions
import co.tellenia.utils.ViewUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import java.net.HttpURLConnection
import kotlinx.android.synthetic.main.brand_map_activity.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MapActivity : LocationPermissionActivity(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    companion object {
        val MAPLOCATION_OBJECT = "mapLocation_Object"
        val RESTAURANT_OIBJECT = "restaurant_Object"
        /**
         * On the restaurant route the restaurant itself travels in the intent, and the analytics
         * bundle carries its id plus the chain id only when chainSnippet is present.
         */
        fun showMap(context: Context, restaurant: Restaurant?) {
            val intent = Intent(context, MapActivity::class.java)
            // With a null argument the map still opens, with no extra and no event, and onMapReady
            // then falls back to the device location.
            if (restaurant != null) {
                intent.putExtra(RESTAURANT_OIBJECT, restaurant)

                val bundle = Bundle()
                bundle.putString("restaurantId", restaurant.id)
                if (restaurant.chainSnippet != null) bundle.putString("chainId", restaurant.chainSnippet!!.id)
                AnalyticsManager.logEvent("open_map", bundle)
            }
            context.startActivity(intent)
        }

        fun showMap(context: Context, gasStation: GasStation?) {
            val intent = Intent(context, MapActivity::class.java)
            if (gasStation != null) {
                // Gas stations and rewards restaurants are turned into a MapLocation before
                // launch, so onCreate reads them under MAPLOCATION_OBJECT rather than the
                // restaurant key.
                intent.putExtra(MAPLOCATION_OBJECT, MapLocation.fromGasStation(gasStation))
                AnalyticsManager.logEvent("gas_station_map", null)
            }
            context.startActivity(intent)
        }
        fun showMap(context: Context, restaurant: RewardsRestaurant?) {
            val intent = Intent(context, MapActivity::class.java)
            if (restaurant != null) {
                intent.putExtra(MAPLOCATION_OBJECT, MapLocation.fromRewardsRestaurant(restaurant))
                AnalyticsManager.logEvent("rewards_open_map", null)
            }
            context.startActivity(intent)
        }
    }


    override fun getContentViewId(): Int = R.layout.brand_map_activity

    /**
     * Entry i describes marker i in markers. It stays null when the intent has neither extra.
     */
    var mapLocations: ArrayList<MapLocation>? = null
    var primaryRestaurant: Restaurant? = null

    var markers = mutableListOf<Marker>()
    /**
     * The last marker picked, initially the first one, kept so the popup and icons can be redrawn
     * after the details request updates mapLocations.
     */
    var selectedMaker: Marker? = null

    override fun changeStatusBarColorEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))

        // MAPLOCATION_OBJECT is checked first, and the restaurant extra is only read when it is
        // absent.
        val mapLocationObject = intent.getSerializableExtra(MAPLOCATION_OBJECT)
        if (mapLocationObject != null) {
            mapLocations = mapLocationObject as ArrayList<MapLocation>
        } else {
            val restaurantObject = intent.getSerializableExtra(RESTAURANT_OIBJECT)
            if (restaurantObject != null && restaurantObject is Restaurant) {
                primaryRestaurant = restaurantObject
                mapLocations = MapLocation.fromRestaurant(restaurantObject)

                // The request is started only on the restaurant path, because only there is
                // primaryRestaurant set, and the request's callback dereferences it.
                loadRestaurantDetailsIfNeeded()
            }
        }


        // Padding pushes the header content below the status bar, and the height grows by the same
        // amount so acrtionBarHeight of content space remains.
        headerView.setPadding(0, ViewUtil.getStatusBarHeight(this), 0, 0)
        val params = headerView.layoutParams
        params.height = ViewUtil.getStatusBarHeight(this) + getAcrtionBarHeight()
        headerView.layoutParams = params

        headerView.background = ContextCompat.getDrawable(activity, R.drawable.map_shadow_top)

        headerView.backButton.setOnClickListener { finish() }

        // The map is only set up once the view has been laid out with a real size
        mapView.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                    override fun onGlobalLayout() {
                        // Removing the listener and setting mapViewInitialed make the map create,
                        // request and resume only once, on the first layout pass with a non-zero
                        // size.
                        if (mapView.width > 0 && mapView.height > 0 && !mapViewInitialed) {
                            mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            mapViewInitialed = true
                            mapView.onCreate(null)
                            mapView.getMapAsync(this@MapActivity)
                            mapView.onResume()
                        }
                    }
                })


    }

    /**
     * Joins the ids of sibling locations with empty addresses into one comma-separated string,
     * e.g. ids 4 and 9 give "4,9", so one request fetches them all. Nothing is sent when no
     * location lacks an address.
     */
    private fun loadRestaurantDetailsIfNeeded() {
        var ids = ""
        for (restaurant in primaryRestaurant!!.moreLocations) {
            if (restaurant.isAddressEmpty()) {
                if (ids.length != 0) ids += ","
                ids += restaurant.id
            }
        }
        if (ids.length != 0) {
            RetrofitCallsFactory.getTelleniaAPICallFactory()
                    .getRestaurantsByIds(ids).enqueue(object : Callback<RestaurantsWrapper?> {
                        override fun onResponse(call: Call<RestaurantsWrapper?>?, response: Response<RestaurantsWrapper?>?) {
                            if (response != null && response.code() == HttpURLConnection.HTTP_OK) {
                                val restaurantsWrapper = response.body()
                                if (restaurantsWrapper?.items != null && restaurantsWrapper.items!!.isNotEmpty()) {
                                    for (restaurant in restaurantsWrapper.items!!) {
                                        for (r in primaryRestaurant!!.moreLocations) {
                                            if (r.id == restaurant.id) {
                                                // Matching by id copies the fetched data into the
                                                // existing objects, so primaryRestaurant itself now
                                                // carries the addresses.
                                                r.copyFrom(restaurant)
                                            }
                                        }
                                    }

                                    // The updated restaurant is pushed to the feed and
                                    // mapLocations is rebuilt from it. Markers already on the map
                                    // are not recreated; only the popup is refreshed, through the
                                    // replayed click below.
                                    HomeFeedManager.replaceRestaurant(primaryRestaurant!!)

                                    mapLocations = MapLocation.fromRestaurant(primaryRestaurant!!)

                                    if (selectedMaker != null) onMarkerClick(selectedMaker!!)
                                }
                            }

                        }

                        override fun onFailure(call: Call<RestaurantsWrapper?>?, t: Throwable?) {

                        }
                    })
        }

    }

    /**
     * Marker size in dp, passed to MapMarkers and also used, plus 2 dp, as the camera padding.
     */
    val markerSize = 38f

    var mapViewInitialed = false

    // Once set up, the map pauses and resumes with the screen and is destroyed with it.
    override fun onResume() {
        super.onResume()
        if (mapViewInitialed) mapView.onResume()
    }

    override fun onPause() {
        if (mapViewInitialed) mapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        if (mapViewInitialed) mapView.onDestroy()
        super.onDestroy()
    }

    override fun onLocationPermissionGranted() {

    }

    override fun onLocationPermissionDenied() {

    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {

        // The location dot is turned on only when permission is already held, and the own-location
        // button stays hidden either way.
        if (hasLocationPermission()) {
            googleMap.isMyLocationEnabled = true
        }

        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.uiSettings.isAllGesturesEnabled = true
        googleMap.setOnMarkerClickListener(this)
        // With missing or empty locations the camera moves to the device location, and only if
        // LocationManager has one.
        if (mapLocations != null && mapLocations!!.size > 0) updateMapByLocations(googleMap)
        else updateMapByCurrentLocation(googleMap)
    }

    /**
     * Finds the MapLocation at the marker's index, shows it in the popup and highlights that
     * marker. Returning false lets the map also apply its default click behaviour.
     */
    override fun onMarkerClick(marker: Marker): Boolean {

        selectedMaker = marker
        if (mapLocations != null) {
            val callout = mapLocations!![markers.indexOf(marker)]

            if (callout != null) {
                updatePopupView(callout)
                updateMarkerIcon(markers.indexOf(marker))
            }
        }
        return false

    }

    fun updateMapByCurrentLocation(googleMap: GoogleMap) {
        if (LocationManager.hasLocation()) {
            // Zoom level 16 around the current coordinate. Without a coordinate the camera is left
            // where it is.
            val cameraUpdate = LocationManager.getCurrentLocation()!!.coordinate?.let {
                CameraUpdateFactory.newLatLngZoom(it, 16f)
            }
            if (cameraUpdate != null) googleMap.moveCamera(cameraUpdate)
        }
    }


    fun updateMapByLocations(googleMap: GoogleMap) {
        // The bounds cover every location. Padding is one marker plus 2 dp, 40 dp converted to
        // pixels, so pins at the edge are not clipped.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(MapMarkers.mapLocationBounds(mapLocations!!, false), Dimensions.dpToPx(markerSize + 2).toInt())
        googleMap.moveCamera(cameraUpdate)
        var i = 0
        while (i <= mapLocations!!.size - 1) {
            // Only the first pin is drawn selected, which matches the first popup and the
            // selectedMaker set below. Inserting at i keeps markers index-aligned with
            // mapLocations.
            val newMarker = googleMap.addMarker(MapMarkers.markerOptions(this, mapLocations!![i].location!!.coordinate, i == 0, markerSize))
            if (newMarker != null) markers.add(i, newMarker)
            i++
        }
        updatePopupView(mapLocations!![0])
        selectedMaker = markers[0]
    }

    fun updateMarkerIcon(selectedIndex: Int) {
        var i = 0
        while (i <= markers.size - 1) {
            // Every marker gets a fresh icon, with the selected style only at selectedIndex. The
            // z-index of 10 versus 0 draws the selected pin above pins that overlap it.
            val iconBitmap = MapMarkers.markerBitmap(this, i == selectedIndex, markerSize)
            markers[i].setIcon((if (iconBitmap != null) BitmapDescriptorFactory.fromBitmap(iconBitmap) else null))
            markers[i].zIndex = (if (i == selectedIndex) 10f else 0f)
            i++
        }

    }

    fun updatePopupView(mapLocation: MapLocation) {
        popupView.setData(mapLocation)
    }
}
