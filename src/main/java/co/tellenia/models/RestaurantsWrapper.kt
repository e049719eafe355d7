/*
 * Gson holder for a response that lists restaurants under "items"; items stays null when the key
 * is missing.
 */
package co.tellenia.models

import com.google.gson.annotations.SerializedName

class RestaurantsWrapper {
    @SerializedName("items")
     var items: List<Restaurant>? = null
}
