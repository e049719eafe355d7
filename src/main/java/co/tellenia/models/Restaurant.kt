/*
 * Gson model of a restaurant with its chain link, deals and extra locations. When no chain snippet
 * was supplied, the snippet is found lazily through the home feed.
 */
package co.tellenia.models

import co.tellenia.managers.HomeFeedManager
import com.google.gson.annotations.SerializedName

class Restaurant : TelleniaPlace() {

    @SerializedName("name")
    var name: String? = ""
    @SerializedName("chainId")
    var chainId: String? = ""
    @SerializedName("moreLocations")
    var moreLocations: List<Restaurant> = arrayListOf()
    @SerializedName("deals")
    var deals: List<Deal>? = arrayListOf()
    @SerializedName("currentDeals")
    var currentDeals: List<Deal>? = arrayListOf()
    @SerializedName("subtitle")
    var subtitle: String? = ""
    @SerializedName("logoUrl")
    var logoUrl: String? = ""
    @SerializedName("chainSnippet")
    var chainSnippet: ChainItem? = null
        get() {
            // With no snippet, the feed's restaurants are searched for one that lists this
            // restaurant in its moreLocations, and that restaurant's snippet is cached in the
            // backing field. If no match is found, the field stays null and the search runs again
            // on the next read.
            if (field == null) {
                // find in feed
                for (r in HomeFeedManager.restaurants) {
                    // contains uses equals, so the match depends on how TelleniaPlace defines
                    // equality.
                    if (r.moreLocations.isNotEmpty() && r.moreLocations.contains(this)) {
                        field = r.chainSnippet
                        break
                    }
                }
            }
            return field
        }
        private set

    /**
     * Copies only display, address and opening-hours fields. chainId, deals, moreLocations and the
     * snippet keep their current values. The openingPeriods reference is shared, not duplicated.
     */
    fun copyFrom(restaurant: Restaurant) {
        name = restaurant.name
        subtitle = restaurant.subtitle
        logoUrl = restaurant.logoUrl
        street = restaurant.street
        city = restaurant.city
        province = restaurant.province
        openingPeriods = restaurant.openingPeriods
    }
}
