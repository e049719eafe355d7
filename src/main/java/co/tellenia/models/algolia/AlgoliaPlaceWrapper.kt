/*
 * Wraps the parsed hits. getValidPlaces returns null for a missing or empty list, and otherwise
 * only the hits that pass isVaildPlace.
 */
package co.tellenia.models.algolia

import com.google.gson.annotations.SerializedName

class AlgoliaPlaceWrapper {

    @SerializedName("hits")
    var result: List<AlgoliaPlace>? = null

    fun getValidPlaces(): List<AlgoliaPlace>? {
        return if (result.isNullOrEmpty()) {
            null
        } else result?.filter { place ->
            place.isVaildPlace()
        }

    }
}
