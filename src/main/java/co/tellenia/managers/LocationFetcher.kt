/*
 * Broadcasts a loading notification, then asks the fused location provider for the last known
 * location and hands it to the callback as a LatLng. When the provider has no cached location, or
 * location permission is missing and SecurityException is caught, the callback is not called at
 * all.
 */
package co.tellenia.managers

import android.app.Activity
import android.content.Intent
import co.tellenia.app.TelleniaApp
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng

class LocationFetcher {

    fun requestLocation(activity: Activity, listener:LocationCallback) {
        //broadcast loading location event
        TelleniaApp.instance.sendLocalBroadcast(Intent(LocationManager.loadingNotification))

        try {
            val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)
            // The success listener runs asynchronously after requestLocation has returned, so
            // callers must not expect the callback before it returns.
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener{location ->
                if (location != null) {
                    val userLocation = LatLng(location.latitude, location.longitude)
                    listener.onLocationReceived(userLocation)
                }
            }
        } catch (e: SecurityException) {
        }
    }

    interface LocationCallback {
        fun onLocationReceived(cordinate: LatLng)
    }
}
