/*
 * Runs a throttled task only when a freshly fetched user location is within threshold of a
 * destination. The constructor's interval becomes the throttle window, so a nearby task still runs
 * at most once per interval for each task id.
 */
package co.tellenia.managers

import android.app.Activity

import co.tellenia.utils.LocationUtils

import com.google.android.gms.maps.model.LatLng

abstract class DistanceGatedTask(interval: Int): TaskThrottler() {
    private val defaultThreshold = 100
    val threshold = defaultThreshold
    /**
     * Holds the last measured distance and is overwritten by each location callback.
     */
    var distance = 0.0f

    init {
        setWindow(interval)
    }

    fun runIfNearby(destinateLatlng: LatLng, taskId: String, task: ThrottledTask, activity: Activity) {
        LocationFetcher().requestLocation(activity, object : LocationFetcher.LocationCallback {
            override fun onLocationReceived(userLatLng: LatLng) {
                distance = LocationUtils.getDistance(userLatLng, destinateLatlng)
                if (distance <= threshold) {
                    run(taskId, task)
                }
            }
        })
    }
}
