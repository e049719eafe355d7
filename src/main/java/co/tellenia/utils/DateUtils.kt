/*
 * Formats epoch-second timestamps as short dates and reads the current weekday and time of day
 * from the default Calendar.
 */
package co.tellenia.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@SuppressLint("SimpleDateFormat")
fun formatDate(date:Long):String{
    val pattern = "MMM dd, yyyy"
    return SimpleDateFormat(pattern).format(Date(date * 1000)).toString();
}

@SuppressLint("SimpleDateFormat")
fun shortFormatDate(date:Long):String{
    val pattern = "MMM dd"
    return SimpleDateFormat(pattern).format(Date(date * 1000)).toString();
}

fun getCurrentDayofWeek():Int{
    // Calendar counts Sunday as 1 through Saturday as 7, so the result runs 0 for Sunday to 6 for
    // Saturday.
    return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) -1
}

fun getYesterday():Int{
    // Adding 6 instead of subtracting 1 keeps the result non-negative, so Sunday 0 gives 6.
    return (getCurrentDayofWeek() + 6) % 7
}
fun getTomorrow():Int{
    return (getCurrentDayofWeek() + 1) % 7
}
fun getCurrentHourOfDay():Int{
    return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
}
fun getCurrentMinute():Int{
    return Calendar.getInstance().get(Calendar.MINUTE)
}
fun getCurrentTime():Float{
    // Gives fractional hours, so 14:30 is 14.5.
    return getCurrentHourOfDay() + getCurrentMinute() / 60f
}
