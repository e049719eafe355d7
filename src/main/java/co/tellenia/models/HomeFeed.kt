/*
 * Gson model of the home screen payload, mapping the config, chains, local and restaurants keys
 * onto nested holder classes. Any key missing from the JSON leaves its field at the declared
 * default.
 */
package co.tellenia.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeFeed {

    @SerializedName("config")
    var appConfig: Config? = null

    @SerializedName("chains")
    var chains: Chains? = null

    @SerializedName("local")
    var localDeals: LocalDeals? = null

    @SerializedName("restaurants")
    var restaurants: Resturants? = null

    class Config {
        @SerializedName("landingInfo")
        var landingInfo: LandingInfo? = null

        @SerializedName("enablesAdMob")
        var enablesAdMob: Boolean? = false

        /**
         * The JSON key enablesRewards binds to the property enableRewards, so renaming either side
         * breaks the mapping.
         */
        @SerializedName("enablesRewards")
        var enableRewards: Boolean? = false
    }

    class Chains {
        @SerializedName("items")
        var items: List<ChainItem> = ArrayList()

    }

    class Resturants {
        @SerializedName("items")
        var items: List<Restaurant> = ArrayList()

    }

    /**
     * Local deals nest a second restaurant list, reusing the same holder type as the top-level
     * restaurants key.
     */
    class LocalDeals {
        @SerializedName("restaurants")
        var restaurants: Resturants? = null

    }
}
