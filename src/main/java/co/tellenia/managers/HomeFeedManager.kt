/*
 * Loads the home feed from the API for the current location and keeps its chains, restaurants,
 * local deals and config in memory for lookups. fetchHomeFeed only enqueues the request and
 * returns before any data arrives. HomeFeedCallback stores the result and sends a local
 * loadedNotification broadcast, or sends failedNotification with an "error" extra on any failure,
 * so callers must wait for these broadcasts.
 */
package co.tellenia.managers

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent

import co.tellenia.app.TelleniaApp
import co.tellenia.dialog.SortDialog.SORT_TYPE
import co.tellenia.models.ChainItem
import co.tellenia.models.TelleniaObject
import co.tellenia.models.HomeFeed
import co.tellenia.models.Restaurant
import co.tellenia.network.RetrofitCallsFactory
import co.tellenia.utils.AlertDialogUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object HomeFeedManager {

    /**
     * Set on the first successful load and never cleared, so isLoaded stays true after later
     * failed fetches.
     */
    private var loaded = false
    val loadedNotification = "HomeFeedDidLoadNotification"
    val failedNotification = "homeFeedDidNotLoadNotification"

    private val searchRadius = 10_000f

    var config: HomeFeed.Config? = null
        private set

    val landingInfo
        get() = config?.landingInfo

    var chains: List<ChainItem> = ArrayList()
        private set

    /**
     * Records the sort used by the latest fetch.
     */
    private var sortType: SORT_TYPE = SORT_TYPE.relevance

    var restaurants: MutableList<Restaurant> = ArrayList()
        private set
    var localDeals: List<Restaurant> = ArrayList()
        private set


    val isLoaded: Boolean
        get() = loaded

    private fun storeFeed(chains: List<ChainItem>, resturants: List<Restaurant>, localDeals: List<Restaurant>?, config: HomeFeed.Config?) {
        this.chains = chains
        this.restaurants = resturants.toMutableList()
        // A feed without local deals stores an empty list, so readers need no null check.
        this.localDeals = localDeals ?: ArrayList()
        this.config = config
    }

    fun showErrorDialog(activity: Activity?, errorMessage: String?) {
        if (activity == null || activity.isFinishing) {
            return
        }

        AlertDialogUtils.alert(
                activity,
                "Request Failed",
                errorMessage ?: "", "Retry") { dialog, which ->
            resetSort(dialog, which) }
    }

    /**
     * Retry always refetches with the relevance sort, whatever sort the failed request used.
     */
    private fun resetSort(dialog: DialogInterface, which: Int) {
        fetchHomeFeed(SORT_TYPE.relevance)
    }

    fun broadcastError(errorMessage: String?) {
        val intent = Intent(failedNotification)
        intent.putExtra("error", errorMessage ?: "")
        TelleniaApp.instance.sendLocalBroadcast(intent)
    }

    fun findChain(chainId: String): ChainItem? {
        return chains.firstOrNull { it.id.equals(chainId, true) }

    }

    fun findRestaurant(chainId: String): Restaurant? {
        // Matches on chainId, ignoring case, and returns the first restaurant of that chain, not a
        // restaurant with that id.
        return restaurants.firstOrNull { it.chainId.equals(chainId, true) }

    }

    fun fetchHomeFeed(sortType: SORT_TYPE) {
        this.sortType = sortType

        // Latitude, longitude and province are read from LocationManager at call time, and all
        // three are null when no location has been set yet.
        val resutaurantsRequest = RetrofitCallsFactory.getTelleniaAPICallFactory().getHomeFeed(
                LocationManager.getCurrentLocation()?.coordinate?.latitude,
                LocationManager.getCurrentLocation()?.coordinate?.longitude,
                searchRadius,
                LocationManager.getCurrentLocation()?.province,
                sortType.toString())
        resutaurantsRequest.enqueue(HomeFeedCallback())
    }

    class HomeFeedCallback : Callback<HomeFeed> {
        override fun onFailure(call: Call<HomeFeed>?, t: Throwable?) {
            broadcastError(t?.message)
        }

        override fun onResponse(call: Call<HomeFeed>?, response: Response<HomeFeed>?) {
            if (response == null) {
                broadcastError("Unknown Error")
                return
            }

            // Any status other than 200, including other 2xx codes, is treated as an error. The
            // error body is parsed for a message, and a read or parse exception is broadcast with
            // its own message.
            if (response.code() != 200) {
                try {
                    val rawEx = response.errorBody()
                    val jsonEx = TelleniaObject.parseResponse(rawEx?.string())

                    // An error body that does not parse is broadcast as an unknown error.
                    if (jsonEx != null) {
                        broadcastError(jsonEx.getResponseErrorMessage())
                    } else {
                        broadcastError("Unknown Error")
                    }
                } catch (ex: Exception) {
                    broadcastError(ex.message)

                }
                return
            }

            val homeFeed = response.body()
            if (homeFeed != null) {
                loaded = true

                storeFeed(
                        homeFeed.chains!!.items,
                        homeFeed.restaurants!!.items,
                        homeFeed.localDeals?.restaurants?.items,
                        homeFeed.appConfig)

                TelleniaApp.instance.sendLocalBroadcast(Intent(loadedNotification))
                return
            }
            broadcastError("Empty Response")
        }
    }

    fun replaceRestaurant(restaurant: Restaurant) {
        // The updated restaurant, matched by id, replaces the old one but moves to the end of the
        // list. An id that is not in the list is ignored rather than added.
        val existingRestaurant = restaurants.firstOrNull { it.id == restaurant.id }
        if (existingRestaurant != null) {
            restaurants.remove(existingRestaurant)
            restaurants.add(restaurant)
        }
    }
}
