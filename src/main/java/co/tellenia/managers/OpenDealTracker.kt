/*
 * Logs an analytics event when a deal is opened. openDeal hands the restaurant coordinate, the
 * deal id and an OpenDealCallback to runIfNearby from DistanceGatedTask. When that callback
 * executes, it logs the deal id, restaurant id, chain id and the inherited distance.
 */
package co.tellenia.managers

import android.app.Activity
import android.os.Bundle
import co.tellenia.models.Restaurant

object OpenDealTracker : DistanceGatedTask(3600000) {
    private val EVENT_NAME = "open_deal_within_distance"

    fun openDeal(dealId: String, restaurant: Restaurant, activity: Activity) {
        runIfNearby(restaurant.location.coordinate, dealId, OpenDealCallback(dealId, restaurant), activity)
    }

    private fun logEvent(dealId: String, restaurantId: String, chainId: String): Boolean {
        val params = Bundle()
        params.putString("dealId", dealId)
        params.putString("restaurantId", restaurantId)
        params.putString("chainId", chainId)
        // distance is truncated to an Int, so a fractional value is dropped.
        params.putInt("distance", distance.toInt())
        AnalyticsManager.logEvent(EVENT_NAME, params)
        return true
    }

    class OpenDealCallback(private val dealId: String,
                           private val restaurant: Restaurant) : ThrottledTask {
        override fun execute(): Boolean {
            // A restaurant with no chainId is logged with an empty string.
            return logEvent(dealId, restaurant.id, restaurant.chainId ?: "")
        }
    }
}
