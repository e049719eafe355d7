/*
 * Holds one gas station's coordinates, price, address parts and posting time, and turns them into
 * display strings: distance from the device position, a map caption of price and age, and an
 * estimated cost that combines price with distance.
 */
package co.tellenia.models

import android.text.SpannableString
import co.tellenia.managers.LocationManager
import co.tellenia.utils.StringUtils
import com.google.android.gms.maps.model.LatLng
import java.text.SimpleDateFormat
import java.util.TimeZone

class GasStation : TelleniaObject(), MapLocation.DescriptionTextProvider {
    var brandId: Int = 0 ; private set
    var latitude = 0.0; private set
    var longitude = 0.0; private set
    val name: String?= ""
    var price: Float = 0f; private set
    var rating = 0f; private set
    val address: String? = ""
    val locality: String? = ""
    val region: String? = ""
    val postalCode: String? = ""
    val postedTime: String? = ""
    val logoUrl: String? = ""


    // MARK: - MapLocation.DescriptionTextProvider implementation
    override fun getDescriptionText(): SpannableString {
        val priceText = getPriceText() + "¢"
        // The span range 0 to priceText.length covers only the price and its cent sign, so in
        // "149.9¢ ⋅ 5 min ago" only "149.9¢" is passed for colouring.
        return StringUtils.getPrimaryColoredAttributedText(priceText + " ⋅ " + getFormattedPostedTime(), 0, priceText.length)
    }

    fun getAddressText(includeProv: Boolean): String {
        var text = address + ", " + locality
        text += (if (includeProv) ", $region" else "")
        return text
    }

    fun getDistanceInKm(): Float {
        // Without a known device position, the distance is 0 rather than an error. This also drops
        // the distance part of getEstimateCost.
        if (LocationManager.hasLocation()) {
            val location = LatLng(latitude, longitude)
            return LocationManager.getCurrentLocation()!!.getDistance(location) / 1000
        }
        return 0f
    }

    val distanceText: String get() {
        val formatter = "%.1f"
        return String.format(formatter, getDistanceInKm()) + " km"
    }

    fun getEstimateCost(): Float {
        // Half the price plus price times kilometres over 1000. For example, 150 and 10 km give 75
        // + 1.5 = 76.5. A zero price returns Float.MAX_VALUE, so an unpriced station compares as
        // the highest cost.
        return if (price != 0f) (price * 0.5 + (getDistanceInKm() * price) / 1000).toFloat()
        else java.lang.Float.MAX_VALUE
    }

    fun getFormattedPostedTime(): String {
        if (postedTime.isNullOrEmpty()) {
            return "--"
        }

        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") // ISO 8601
        // The trailing Z is matched as a literal, so the zone is set to GMT explicitly. Text that
        // doesn't fit the pattern makes parse throw.
        format.timeZone = TimeZone.getTimeZone("GMT")
        val time = format.parse(postedTime).time
        return StringUtils.agoLong(time)
    }

    fun getPriceText(): String {
        return String.format("%.1f", price)
    }
}
