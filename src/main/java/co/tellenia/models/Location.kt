/*
 * Latitude and longitude pair serialized under lat and lng. coordinate builds a map LatLng, and
 * isValid rejects a point where either value is exactly zero.
 */
package co.tellenia.models

import androidx.annotation.Keep
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

@Keep
class Location(lat: Double, lng: Double): TelleniaObject() {

    @SerializedName("lat")
    var latitude: Double = lat

    @SerializedName("lng")
    var longtitude: Double = lng

    val coordinate get() = LatLng(latitude, longtitude)

    fun isValid() = longtitude != 0.0 && latitude != 0.0
}
