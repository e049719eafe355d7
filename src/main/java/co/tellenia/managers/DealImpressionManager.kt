/*
 * Logs a deal_impression analytics event for each deal, throttled by deal id through
 * TaskThrottler's default window, so repeat impressions of one deal inside that window are
 * dropped.
 */
package co.tellenia.managers

import android.os.Bundle

object DealImpressionManager : TaskThrottler() {

    val impressionEvent = "deal_impression"

    fun trackImpression(dealId: String, chainId: String?, resturantId: String?) {
        run(dealId, DealImpressionTask(dealId, resturantId, chainId))
    }

    class DealImpressionTask(private val dealId: String, private val resturantId: String?, private val chainId: String?) : TaskThrottler.ThrottledTask {
        override fun execute(): Boolean {
            val bundle = Bundle()
                bundle.putString("dealId", dealId)
            // Missing or empty restaurant and chain ids are left out of the bundle rather than
            // sent blank.
            if(!resturantId.isNullOrEmpty()) {
                bundle.putString("restaurantId", resturantId)
            }

            if(!chainId.isNullOrEmpty()) {
                bundle.putString("chainId", chainId)
            }

            AnalyticsManager.logEvent(impressionEvent, bundle)
            // Always reports success, so every logged impression starts that deal's throttle
            // window.
            return true
        }
    }
}
