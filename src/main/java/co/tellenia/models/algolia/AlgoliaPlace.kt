/*
 * Holds one place hit read by Gson. Each list field is exposed as its first entry, or an empty
 * string when missing. Presence checks let callers reject incomplete hits.
 */
package co.tellenia.models.algolia

import co.tellenia.utils.isNotEmpty
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class AlgoliaPlace {

    /**
     * Coordinates from the hit's geolocation object; both stay zero when the JSON omits them.
     */
    class Location {

        @SerializedName("lng")
        var longitude: Double = 0.toDouble()
        @SerializedName("lat")
        var latitude: Double = 0.toDouble()
    }

    @SerializedName("objectID")
    var objId: String? = null
    @SerializedName("administrative")
    var administrative: ArrayList<String>? = null
    @SerializedName("city")
    var cityList: ArrayList<String>? = null
    @SerializedName("country")
    var country: String? = ""
    @SerializedName("postcode")
    var postcodes: ArrayList<String>? = null
    @SerializedName("is_country")
    var isCountry: Boolean = false
    @SerializedName("is_city")
    var isCity: Boolean = false
    @SerializedName("_geoloc")
    var latlon: Location? = null
    @SerializedName("locale_names")
    var localeNames: ArrayList<String>? = null

    val streetAddress: String
        get() = localeNames?.firstOrNull() ?: ""

    val province: String
        get() = administrative?.firstOrNull() ?: ""

    /**
     * Joins the street, city and province with spaced commas, then adds the postcode after a
     * space; a missing part leaves an empty segment between the separators.
     */
    val fullAddress: String
        get() = this.streetAddress + " , " + this.city + " , " + this.province + " " + this.postcode

    val postcode: String
        get() = this.postcodes?.firstOrNull() ?: ""

    val city: String
        get() = this.cityList?.firstOrNull() ?: ""

    /**
     * Any missing coordinate becomes 0.0, so call isLatLonAvailable before trusting this point.
     */
    val latLon: LatLng
        get() = LatLng(this.latlon?.latitude ?: 0.0, this.latlon?.longitude ?: 0.0)

    fun isCityAvailable(): Boolean {
        return isNotEmpty(this.cityList)
    }

    fun isProvinceavailable(): Boolean {
        return isNotEmpty(this.administrative)
    }

    fun isLocationNameAvailable(): Boolean {
        return isNotEmpty(this.localeNames)
    }

    fun isPostcodeAvailable(): Boolean {
        return isNotEmpty(this.postcodes)
    }

    fun isLatLonAvailable(): Boolean {
        return this.latlon != null
    }

    /**
     * The postcode is not required, so a valid place can still return an empty postcode.
     */
    fun isVaildPlace(): Boolean {
        return isCityAvailable() && isProvinceavailable() && isLocationNameAvailable() && isLatLonAvailable()
    }
}
