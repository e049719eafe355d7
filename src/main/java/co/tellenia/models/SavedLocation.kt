/*
 * Holds a location the user chose, built either from a search result or from a geocoder Address.
 * It stores a coordinate, a street, a postal code, a province code and the time it was created. It
 * can also measure the distance to another point.
 */
package co.tellenia.models

import android.location.Address
import android.location.Location
import co.tellenia.R
import co.tellenia.app.TelleniaApp
import co.tellenia.models.algolia.AlgoliaPlace
import com.google.android.gms.maps.model.LatLng

class SavedLocation {
    var timestamp: Long = System.currentTimeMillis()
    var street: String
    var coordinate: LatLng?
    var postalCode: String
    var province: String

    constructor(algoliaPlace: AlgoliaPlace) {
        coordinate = algoliaPlace.latLon
        street = algoliaPlace.streetAddress ?: ""
        // A missing or empty street is replaced with the localized "my location" text.
        if (algoliaPlace.streetAddress == null || algoliaPlace.streetAddress?.isEmpty()!!) {
            street = TelleniaApp.getInstance().applicationContext.getString(R.string.my_location)
        }
        // Stored as a code such as "ON", or as an empty string if the name is not recognized.
        province = Province.abbrvOfProvinceName(algoliaPlace.province)
        postalCode = algoliaPlace.postcode
    }

    constructor(coordinate: LatLng?, address: Address) {
        this.coordinate = coordinate
        this.province = Province.abbrvOfProvinceName(address.adminArea ?: "")
        this.postalCode = address.postalCode ?: ""
        // The house number goes before the street name, so "12" and "Main St" give "12 Main St".
        // Without a street name the street is empty, even if a number exists.
        this.street = when {
            address.thoroughfare.isNullOrEmpty() -> ""
            address.subThoroughfare.isNullOrEmpty() -> address.thoroughfare
            else -> "${address.subThoroughfare} ${address.thoroughfare}"
        }
    }

    /**
     * Returns the distance in metres using android Location.distanceTo. A null coordinate is
     * treated as latitude 0, longitude 0.
     */
    fun getDistance(destinateLocation: LatLng): Float {
        val des = Location("")
        des.latitude = destinateLocation.latitude
        des.longitude = destinateLocation.longitude

        val srcLoc = Location("")
        srcLoc.latitude = this.coordinate?.latitude ?: 0.0
        srcLoc.longitude = this.coordinate?.longitude ?: 0.0

        return des.distanceTo(srcLoc)
    }
}
