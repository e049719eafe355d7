/*
 * Asks for fine location permission and handles the answer. verifyPermissions starts a system
 * request, and onRequestPermissionsResult calls the subclass's granted or denied hook and logs an
 * analytics event. A denial that arrives within a second of the request is recorded and exposed
 * through shouldRequestLocationPermissionFromSystem.
 */
package co.tellenia.activities

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.tellenia.R
import co.tellenia.managers.AnalyticsManager
import co.tellenia.utils.AlertDialogUtils

abstract class LocationPermissionActivity : TelleniaActivity() {
    private var permissionRequestTime: Long = 0
    private var permissionAlwaysRectject = false

    val PermissionRequestCode = 115

    fun alertForLocationPermission() {
        if (!isFinishing){
            // Skipped while finishing; the dialog's button leads to verifyPermissions.
            AlertDialogUtils.alert(this, getString(R.string.location_service), getString(R.string.asking_for_permission)) { dialog,which ->
                verifyPermissions()
            }
        }
    }

    fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    abstract fun onLocationPermissionDenied()

    abstract fun onLocationPermissionGranted()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results with a different code or not exactly one entry, such as an empty array, are
        // ignored, so neither hook runs and nothing is logged.
        if (requestCode == PermissionRequestCode && grantResults.size == 1) {
            val event : String
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onLocationPermissionGranted()
                event = "location_permission_granted"
            } else {
                val permission_request_duration = System.currentTimeMillis() - permissionRequestTime
                // A request at time t answered at t+400 ms sets the flag; answered at t+2500 ms,
                // the flag stays false as reset in verifyPermissions.
                if (permission_request_duration < 1000L) {
                    permissionAlwaysRectject = true
                }
                onLocationPermissionDenied()
                event = "location_permission_not_granted"
            }
            AnalyticsManager.logEvent(event,null);
        }
    }

    fun shouldRequestLocationPermissionFromSystem(): Boolean {
        return permissionAlwaysRectject
    }

    /**
     * Returns true only when permission is already granted. Otherwise it records the request time,
     * resets the flag and returns false, and the outcome arrives later in
     * onRequestPermissionsResult.
     */
    fun verifyPermissions(): Boolean {
        if (!hasLocationPermission()) {
            // Request from system the location permission
            permissionRequestTime = System.currentTimeMillis()
            permissionAlwaysRectject = false
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),PermissionRequestCode)
            return false
        }
        return true
    }
}
