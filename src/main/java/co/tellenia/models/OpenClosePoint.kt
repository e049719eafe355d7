/*
 * Holds one opening or closing moment read from JSON by Gson and formats it as 12-hour text,
 * optionally followed by a weekday name. The hour value comes from hours and minutes when either
 * is set, otherwise from the raw value field. The minutes shown in the text are cut from the time
 * string.
 */
package co.tellenia.models

import co.tellenia.R
import co.tellenia.app.TelleniaApp
import co.tellenia.utils.getCurrentDayofWeek
import com.google.gson.annotations.SerializedName
import kotlin.math.floor

class OpenClosePoint : TelleniaObject() {
    @SerializedName("value")
    private var mValue = 0f
    @SerializedName("day")
    var day = -1
    @SerializedName("time")
    var time = ""
    @SerializedName("hours")
    var hours = -1
    @SerializedName("minutes")
    var minutes = -1

    /**
     * Example: hours 20 and minutes 30 give 20.5. When both are -1, the serialized value is used.
     * If only one is set, the other's -1 still counts: hours 9 with minutes -1 gives 9 - 1/60.
     */
    val value: Float
        get() = if (hours >= 0 || minutes >= 0) {
            hours + minutes / 60.0f
        } else mValue

    /**
     * Hours 13 to 23 become 1 to 11 and 0 becomes 12; every other value passes through unchanged.
     */
    fun convert24HSTo12HSWithHour(hour: Int): Int {
        return if (hour > 12) hour - 12 else if (hour == 0) 12 else hour
    }

    fun formatTimeWithShowingDay(showingDay: Boolean): String? {
        val context = TelleniaApp.getInstance().applicationContext
        var res: String? = null
        if (time.isNotEmpty()) {
            val h = floor(value.toDouble()).toInt()
            val m = ((value - h) * 60).toInt()
            var strClock = ""
            strClock = if (h < 12) {
                context.getString(R.string.am)
            } else {
                context.getString(R.string.pm)
            }
            // Example: value 20.5 with time "2030" gives h 20 and m 30, so the text is "8:30"
            // followed directly by the pm string with no space. Whole hours get a space, as in "8
            // pm". When m is not zero, time must have at least four characters.
            res = if (m == 0) "" + convert24HSTo12HSWithHour(h) + " " + strClock else "" + convert24HSTo12HSWithHour(h) + ":" + time.substring(2, 4) + strClock
            // The day name is added only when requested and when the point's day is not today.
            if (getCurrentDayofWeek() != day && showingDay)
                res = res + (" " + getFormattedDay())
        }
        return res
    }

    fun getFormattedDay(): String? {
        val context = TelleniaApp.getInstance().applicationContext
        var res: String? = null
        // Day 0 is Sunday and 6 is Saturday. Any other day gives null.
        if (day in 0..6) {
            val listDays = intArrayOf(
                    R.string.sunday,
                    R.string.monday,
                    R.string.tuesday,
                    R.string.wednsday,
                    R.string.thursday,
                    R.string.friday,
                    R.string.satursday)
            res = context.getString(listDays[day])
        }
        return res
    }
}
