/*
 * Pairs an open point with a close point and decides whether the current weekday and time fall
 * between them, using day numbers that wrap from 6 back to 0.
 */
package co.tellenia.models

import co.tellenia.utils.getCurrentDayofWeek
import co.tellenia.utils.getCurrentTime
import com.google.gson.annotations.SerializedName

class OpeningPeriod : TelleniaObject() {
    @SerializedName("open")
    var open: OpenClosePoint? = null
    @SerializedName("close")
    var close: OpenClosePoint? = null

    /* example data
    "openingPeriods": [
          {
            "open": {
              "day": 0,
              "time": "0000",
              "value": 0
            },
            "close": {
              "day": 0,
              "time": "2000",
              "value": 20
            }
    }*/
    val isCurrent: Boolean
        get() {
            val currentDay = getCurrentDayofWeek()
            val currentTime = getCurrentTime()
            if (open != null && close != null) {
                val openDay = open!!.day
                val endDay = close!!.day
                val startHour = open!!.value
                val endHour = close!!.value
                // The first check passes on the opening day at or after opening time, or on any
                // time of the following day. The inner check then accepts the closing day up to
                // closing time, or the day before closing. Example: open on day 5 at 18 and close
                // on day 6 at 2. On day 6 at 1.0 both checks pass.
                if (currentDay == openDay && currentTime >= startHour || currentDay == (openDay + 1) % 7) {
                    if (currentDay == endDay && currentTime <= endHour) {
                        return true
                    } else if (currentDay == (endDay + 6) % 7) {
                        return true
                    }
                }
            }
            // If either point is null, the period is never current.
            return false
        }
}
