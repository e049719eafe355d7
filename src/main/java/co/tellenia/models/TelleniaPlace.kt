/*
 * Base model for a map place, read by Gson under several alternate keys, that derives address,
 * distance and opening-hours text from its fields. Opening status flows from openingPeriods:
 * isOpen24Hours and getCurrentOpeningPeriod decide isOpenNow, and getNextOpeningPeriod searches
 * ahead only when the place is closed. getOpeningText then picks one of four messages in a fixed
 * order. The map description is that opening text, with a leading closed label coloured.
 */
package co.tellenia.models

import android.text.SpannableString
import co.tellenia.R
import co.tellenia.app.TelleniaApp
import co.tellenia.utils.StringUtils
import co.tellenia.utils.getCurrentDayofWeek
import co.tellenia.utils.getCurrentTime
import com.google.gson.annotations.SerializedName
import java.text.DecimalFormat

abstract class TelleniaPlace: TelleniaObject(), MapLocation.DescriptionTextProvider {
    /**
     * Accepts either location or coordinate from JSON. Being lateinit, reading it before Gson or a
     * caller sets it throws.
     */
    @SerializedName(value = "location", alternate = ["coordinate"])
    lateinit var location: Location

    @SerializedName(value = "street", alternate = ["address"])
    var street: String? = ""

    @SerializedName("city")
    var city: String? = ""

    @SerializedName("prov")
    var province: String? = ""

    @SerializedName("postalCode")
    var postalCode: String? = ""

    @SerializedName("distance")
    var distance: Double? = 0.0

    @SerializedName("phone")
    var phone: String? = ""

    /**
     * Three JSON keys feed this list. An empty list marks the hours as undefined.
     */
    @SerializedName(value = "openingPeriods", alternate = ["openingHours", "hours"])
    var openingPeriods: List<OpeningPeriod> = ArrayList()

    fun getAddressAttributedText(withCity: Boolean, withProvince: Boolean): SpannableString {
        val title = TelleniaApp.getInstance().applicationContext.getString(R.string.address) + ":  "
        val text = title + getAddressText(withCity, withProvince)
        // The colour range starts after the title, so only the address part is passed for
        // colouring.
        return StringUtils.getPrimaryColoredAttributedText(text, title.length, text.length)
    }

    fun getAddressText(withCity: Boolean, withProvince: Boolean): String {
        // Parts are joined with ", " only when something precedes them. With street "12 Main", an
        // empty city and province "ON", both flags give "12 Main, ON".
        var address = if (street.isNullOrEmpty()) "" else street
        if (withCity && !city.isNullOrEmpty()) {
            address += if (address.isNullOrEmpty()) "" else ", "
            address += city
        }
        if (withProvince && !province.isNullOrEmpty()) {
            address += if (address.isNullOrEmpty()) "" else ", "
            address += province
        }
        return address ?: ""
    }

    fun getCurrentOpeningPeriod(): OpeningPeriod? {
        // Returns the first period in list order that reports itself current.
        for (period in openingPeriods) {
            if (period.isCurrent) {
                return period
            }
        }

        return null
    }

    override fun getDescriptionText() = getOpeningAttributedText()

    val distanceText: String get() {
        val builder = StringBuilder()
        // A null distance counts as 0. Values below 100 are printed whole with " m", so 85.4 gives
        // "85 m". Larger values are divided by 1000 to one decimal, so 1530 gives "1.5 km".
        if ((distance ?: 0.0) < 100) {
            builder.append(DecimalFormat("0").format(distance ?: 0.0))
            builder.append(" m")
        } else {
            builder.append(DecimalFormat("0.0").format((distance ?: 0.0) / 1000.0))
            builder.append(" km")
        }
        return builder.toString()
    }

    fun getNextOpeningPeriod() : OpeningPeriod? {
        if (isOpenNow()) {
            return null
        }

        val currentDay = getCurrentDayofWeek()
        val currentTime = getCurrentTime()

        // Search for today first
        for (period in openingPeriods) {
            // The first pass only takes periods that open later today than the current time.
            if (period.open?.day == currentDay && currentTime < period.open!!.value) {
                return period
            }
        }

        // Otherwise search the following days, up to the same day next week
        for (i in 1..7) {
            // The modulo wraps past the week's end. For example, day 5 plus 3 gives 1. When i is 7
            // the search lands back on today, catching a period that opened earlier today as next
            // week's opening.
            val day = (currentDay + i) % 7

            for (period in openingPeriods) {
                if (period.open?.day == day) {
                    return period
                }
            }
        }
        return null
    }

    fun getOpeningAttributedText(): SpannableString {
        val appString = TelleniaApp.getInstance().applicationContext.getString(R.string.closed)
        val text = getOpeningText()
        // Colouring applies only when the text begins with the localized closed string. Otherwise
        // the text is returned unstyled.
        return if (text.indexOf(appString) == 0) StringUtils.getPrimaryColoredAttributedText(text, 0, appString.length) else SpannableString(text)
    }

    fun getOpeningText(): String {
        val context = TelleniaApp.getInstance().applicationContext

        // Order matters. The 24-hour check runs first, then empty hours, and the else branch
        // expects getNextOpeningPeriod to find a period, since !! throws on null.
        return when {
            isOpen24Hours() -> context.getString(R.string.open_24_hours)
            isUndefined() -> context.getString(R.string.hours_info_undefined)
            isOpenNow() -> {
                // The 24-hour case has already returned, so isOpenNow here means a current period
                // exists. Its close time must still be set for the !! to pass.
                val period = getCurrentOpeningPeriod()!!
                val time = period.close!!.formatTimeWithShowingDay(false)
                // If the formatted time is null, the text falls back to the plain open string.
                return time?.let{"Open ⋅ Closes $it"} ?: context.getString(R.string.open)
            }
            else -> {
                val period = getNextOpeningPeriod()!!
                val time = period.open!!.formatTimeWithShowingDay(true)
                return time?.let{"Closed ⋅ Opens $it"} ?: context.getString(R.string.closed)
            }
        }
    }

    fun isAddressEmpty(): Boolean = street.isNullOrEmpty()

    fun isOpen24Hours(): Boolean {
        // Counts as 24 hours only with exactly one period that opens at "0000" and has no close.
        // Two such periods give false.
        return openingPeriods.size == 1
                && openingPeriods[0].open != null
                && openingPeriods[0].open!!.time.equals("0000", ignoreCase = true)
                && openingPeriods[0].close == null
    }

    fun isOpenNow(): Boolean = isOpen24Hours()  || getCurrentOpeningPeriod() != null

    /**
     * Only emptiness is checked, so periods without open times still count as defined.
     */
    fun isUndefined() = openingPeriods.isEmpty()
}
