/*
 * Tracks the user's current location as a SavedLocation, taken either from the device or from a
 * chosen place, and announces changes through local broadcasts. requestLocation asks the fused
 * provider for the last known fix, and resolveAddress reverse-geocodes it. The first address with
 * a valid province code goes to setLocation, and every failure path ends in broadcastLoadError.
 * setLocation persists the location, logs analytics and once registers a receiver that refreshes a
 * stale location on foreground. restoreLocation reloads the persisted copy.
 */
package co.tellenia.managers

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.util.Log

import co.tellenia.R
import co.tellenia.activities.TelleniaActivity
import co.tellenia.app.TelleniaApp
import co.tellenia.models.Province
import co.tellenia.models.SavedLocation
import co.tellenia.models.algolia.AlgoliaPlace
import co.tellenia.utils.TelleniaLogger

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson

import java.io.IOException
import java.util.Locale

object LocationManager {
    private var requesting = false
    private var receiverRegistered = false

    var locationGranted = false

    val authFailedNotification = "locatitonDidNotAuthorizeNotification"
    val loadingNotification = "locatitonStartedLoadingNotification"
    val loadedNotification = "locatitonDidLoadNotification"
    val loadFailedNotification = "locatitonDidNotLoadNotification"
    val errorMessageExtra = "locationLoadErrorMessage"

    private val lastLocationPrefsKey = "FPLastAvailableLocation"

    /**
     * True while a device fix is pending; it is cleared on success, failure, cancel or a
     * SecurityException.
     */
    private var locating = false
    private var currentLocation: SavedLocation? = null
    private var locationClient: FusedLocationProviderClient? = null
    private var lastLatLng: LatLng? = null

    fun isRequesting(): Boolean{
        return requesting
    }

    fun isLocating(): Boolean {
        return locating
    }

    fun getCurrentLocation(): SavedLocation? {
        return currentLocation
    }

    fun getCurrentLatLng(): LatLng? {
        return currentLocation?.coordinate
    }

    fun hasLocation(): Boolean{
        return currentLocation != null
    }

    fun hasBackup(): Boolean{
        return loadBackedUpLocation() != null
    }

    /**
     * Stale means there is no location or the location is older than ten minutes. A null timestamp
     * becomes -1, so it always counts as stale. Example: a timestamp of 1,000,000 and a current
     * time of 1,700,000 give 700,000 ms, which is above 600,000, so the location is stale.
     */
    fun isLocationStale(): Boolean {
        return currentLocation == null ||
                System.currentTimeMillis() - (currentLocation?.timestamp ?: -1) > 10 * 60 * 1000
    }

    private fun cancelLocationRequest() {
        broadcastLoadError("Location Request Cancelled")
        locating = false
    }

    private fun backupCurrentLocation() {
        if (currentLocation != null) {
            val locationIntString = Gson().toJson(currentLocation)
            // commit writes synchronously. loadBackedUpLocation parses this JSON back, so
            // SavedLocation must stay Gson-serializable.
            TelleniaApp.instance.preferences.edit()
                    .putString(lastLocationPrefsKey, locationIntString)
                    .commit()

            TelleniaLogger.i(this, "current location has been backup")
        }
    }

    private fun loadBackedUpLocation(): SavedLocation? {
        val SavedLocationJsonString = TelleniaApp.instance.preferences.getString(lastLocationPrefsKey, null)
        if (SavedLocationJsonString != null) {
            return Gson().fromJson(SavedLocationJsonString, SavedLocation::class.java)
        }

        return null
    }

    private fun onLocationReceived(location: Location?) {
        if (location != null) {
            lastLatLng = LatLng(location.latitude, location.longitude)
            resolveAddress(lastLatLng)
        } else {
            broadcastLoadError("Current location is empty")
        }

        // Cleared only after resolveAddress returns, so locating stays true through the blocking
        // geocoder lookup.
        locating = false
    }

    private fun onLocationFailed(exception: Exception) {
        broadcastLoadError(exception.localizedMessage ?: "")
        locating = false
    }

    fun setLocation(location: SavedLocation) {
        currentLocation = location

        backupCurrentLocation()

        TelleniaApp.instance.sendLocalBroadcast(Intent(loadedNotification))

        // Analytics are logged only when an activity is in the foreground, but the location is
        // stored and broadcast either way. Coordinates missing from the location are logged as
        // 0.0.
        if (TelleniaApp.instance.getCurrentActivity() != null) {
            val bundle = Bundle()
            bundle.putBoolean("location_granted", locationGranted)
            bundle.putDouble("latitude", currentLocation!!.coordinate?.latitude ?: 0.0)
            bundle.putDouble("longitude", currentLocation!!.coordinate?.longitude ?: 0.0)

            bundle.putString("prov", location.province)
            bundle.putString("coordinate", "${location.coordinate?.latitude},${location.coordinate?.longitude}")
            bundle.putString("postalCode", location.postalCode ?: "")

            AnalyticsManager.logEvent("update_location", bundle)
            updateAnalytics(location)
        }

        //request a fresh location on TelleniaApp.foregroundAction when the current one is stale
        if (!receiverRegistered) {
            // The flag makes sure the receiver is registered only once, however many times the
            // location changes.
            receiverRegistered = true
            TelleniaApp.instance.registerLocalReceiver(locationReceiver, IntentFilter(TelleniaApp.foregroundAction))
        }
    }

    fun broadcastLoadError(errorMessage: String) {
        val intent = Intent(loadFailedNotification)
        intent.putExtra(errorMessageExtra, errorMessage)
        TelleniaApp.instance.sendLocalBroadcast(intent)
    }

    fun resolveAddress(coordinate: LatLng?) {
        val geocoder = Geocoder(TelleniaApp.instance, Locale.getDefault())

        var addresses: List<Address> = emptyList()
        try {
            // IO failure or a null result (no backend, no match) leaves an empty list and falls
            // through to the no address error; a null coordinate is looked up at 0, 0.
            addresses = geocoder.getFromLocation(coordinate?.latitude ?: 0.0, coordinate?.longitude ?: 0.0, 1) ?: emptyList()
        } catch (ex: IOException) {
            Log.e("getLocationInfoByLatLng", "${ex.message}")
        }

        var error = "No address found."
        // At most one address is requested, so the loop checks a single candidate. An address
        // outside the accepted provinces gives the canada_only message instead of the no-address
        // one.
        if (addresses.size > 0) {
            addresses.forEach(){
                val savedLocation = SavedLocation(coordinate, it)
                if (Province.validateProvinceCode(savedLocation.province)){
                    setLocation(savedLocation)
                    return
                }
            }
            error = TelleniaApp.instance.getString(R.string.canada_only)
        }

        broadcastLoadError(error)
    }

    fun setLocationFromPlace(place: AlgoliaPlace) {
        // lastLatLng is updated even when the place is then rejected.
        lastLatLng = place.latLon

        // Places are checked by province name, whereas geocoded addresses are checked by province
        // code.
        if (Province.validateProvinceName(place.province)) {
            setLocation(SavedLocation(place))
        } else {
            val error = TelleniaApp.instance.getString(R.string.canada_only)
            broadcastLoadError(error)
        }
    }

    fun restoreLocation(activity: TelleniaActivity) {
        // Replaces the current location with the stored copy, or with null when nothing is stored.
        // The copy is not saved again, and the foreground receiver is not registered here.
        currentLocation = loadBackedUpLocation()
        if (currentLocation != null) {
            TelleniaApp.instance.sendLocalBroadcast(Intent(loadedNotification))
            updateAnalytics(currentLocation!!)

            TelleniaLogger.i(this, "current location has been backup")
        }

    }

    fun updateAnalytics(location: SavedLocation) {
        AnalyticsManager.setUserProperty(AnalyticsManager.provCodeKey, location.province)

        // Without a postal code, only the province property is sent. A prefix is sent only for
        // codes of three or more characters, so "ABC123" gives "ABC".
        val postalCode = location.postalCode ?: return

        if (postalCode.length >= 3) {
            AnalyticsManager.setUserProperty(
                    AnalyticsManager.postalCodePrefixKey,
                    postalCode.substring(0,3))
        }
    }

    fun requestLocation(activity: Activity) {
        requesting = true

        TelleniaApp.instance.sendLocalBroadcast(Intent(loadingNotification))

        try {
            locating = true
            // Each request builds a new client and reads the cached last location rather than
            // asking for a fresh fix. Each of the three listeners ends the locating state.
            locationClient = LocationServices.getFusedLocationProviderClient(activity)
            locationClient?.lastLocation
                    ?.addOnSuccessListener { location -> onLocationReceived(location) }
                    ?.addOnFailureListener { exception -> onLocationFailed(exception) }
                    ?.addOnCanceledListener { cancelLocationRequest() }
        } catch (exception: SecurityException) {
            broadcastLoadError(exception.localizedMessage ?: "Unknown Error")
            locating = false
        }
    }

    private val locationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val foregroundActivity = TelleniaApp.instance.getCurrentActivity()

            // A refresh is requested only when the location is stale and an activity is available
            // to host the request.
            if (isLocationStale() && foregroundActivity != null) {
                requestLocation(foregroundActivity)
            }
        }

    }
}
