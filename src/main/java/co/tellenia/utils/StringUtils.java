/*
 * Text helpers: reading asset files as UTF-8, relative time labels, currency and weekday names,
 * empty checks, and colored or underlined spans. Resource and asset lookups go through
 * TelleniaApp.getInstance(); the other methods use only their arguments.
 */
package co.tellenia.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import co.tellenia.R;
import co.tellenia.app.TelleniaApp;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.Date;

import org.apache.commons.io.IOUtils;

public class StringUtils {

    private static final String JavascriptPathLocal = "javaScripts/";

    /**
     * Opens the asset at localPath + filename with no separator added, so localPath must end with
     * a slash. The stream is closed even when reading fails.
     */
    public static String loadFileFromLocal(String localPath, String filename) throws IOException {
        TelleniaApp application = TelleniaApp.getInstance();
        InputStream inputStream = application.getAssets().open(localPath + filename);
        try {
            return IOUtils.toString(inputStream, Charset.forName("UTF-8"));
        } finally {
            inputStream.close();
        }
    }

    /**
     * For example, "map" reads the asset javaScripts/map.js.
     */
    public static String loadJavaScriptFromLocal(String filename) throws IOException {
        return loadFileFromLocal(JavascriptPathLocal, filename + ".js");
    }

    /**
     * Splits the elapsed seconds into fixed units (a month is 30 days, a year 360) and reports
     * only the largest non-zero one through the ago_long format, with a singular or plural unit
     * word. For example, 90,000 seconds is 1 day 1 hour, so the result uses day = 1 with the
     * singular day string.
     */
    public static String agoLong(long dateTime) {
        Date nowDate = new Date();
        long now = nowDate.getTime();
        long timeInterval = (now - dateTime) / 1000;
        long year = timeInterval / (86400 * 30 * 12);
        timeInterval %= (86400 * 30 * 12);
        long month = timeInterval / (86400*30);
        timeInterval %= (86400*30);
        long week = timeInterval / (86400*7);
        timeInterval %= (86400*7);
        long day = timeInterval / (86400);
        timeInterval %= (86400);
        long hour = timeInterval / 3600;
        timeInterval %= 3600;
        long minute = timeInterval / 60;

        // Anything under a minute gives just_now. So does a future dateTime, because its negative
        // interval divides to units that are zero or below.
        if (year > 0) {
            return TelleniaApp.getInstance().getString(R.string.ago_long, year, TelleniaApp.getInstance().getString(year > 1 ? R.string.years : R.string.year));
        } else if (month > 0) {
            return TelleniaApp.getInstance().getString(R.string.ago_long, month, TelleniaApp.getInstance().getString(month > 1 ? R.string.months : R.string.month));
        } else if (week > 0) {
            return TelleniaApp.getInstance().getString(R.string.ago_long, week, TelleniaApp.getInstance().getString(week > 1 ? R.string.weeks : R.string.week));
        } else if (day > 0) {
            return TelleniaApp.getInstance().getString(R.string.ago_long, day, TelleniaApp.getInstance().getString(day > 1 ? R.string.days : R.string.day));
        } else if (hour > 0) {
            return TelleniaApp.getInstance().getString(R.string.ago_long, hour, TelleniaApp.getInstance().getString(hour > 1 ? R.string.hours : R.string.hour));
        } else if (minute > 0) {
            return TelleniaApp.getInstance().getString(R.string.ago_long, minute, TelleniaApp.getInstance().getString(minute > 1 ? R.string.minutes : R.string.minute));
        } else {
            return TelleniaApp.getInstance().getString(R.string.just_now);
        }

    }

    /**
     * Uses the same unit split as agoLong, but truncates both times to seconds before subtracting.
     * Months use M and minutes m. For example, 23 days is week 3, so the result is "3w".
     */
    public static String agoShort(long dateTime) {
        long now = new Date().getTime() / 1000;
        long timeInterval = now - (dateTime / 1000);
        long year = timeInterval / (86400 * 30 * 12);
        timeInterval %= (86400 * 30 * 12);
        long month = timeInterval / (86400 * 30);
        timeInterval %= (86400 * 30);
        long week = timeInterval / (86400 * 7);
        timeInterval %= (86400 * 7);
        long day = timeInterval / (86400);
        timeInterval %= (86400);
        long hour = timeInterval / 3600;
        timeInterval %= 3600;
        long minute = timeInterval / 60;

        if (year > 0) {
            return year + "y";
        } else if (month > 0) {
            return month + "M";
        } else if (week > 0) {
            return week + "w";
        } else if (day > 0) {
            return day + "d";
        } else if (hour > 0) {
            return hour + "h";
        } else if (minute > 0) {
            return minute + "m" ;
        } else {
            return "Now";
        }
    }

    /**
     * Uses the device's default locale for the currency symbol and number format.
     */
    public static String formatCurrency(float currency) {
        return NumberFormat.getCurrencyInstance().format(currency);
    }

    /**
     * Zero-based from Sunday (0) to Saturday (6), so Calendar.DAY_OF_WEEK, which gives 1 for
     * Sunday, needs one subtracted first. Any other value returns an empty string.
     */
    public static String getFormattedDayofWeek(int dayOfWeek) {
        Context context = TelleniaApp.getInstance().getApplicationContext();
        switch (dayOfWeek) {
            case 0: return context.getString(R.string.sunday);
            case 1: return context.getString(R.string.monday);
            case 2: return context.getString(R.string.tuesday);
            case 3: return context.getString(R.string.wednsday);
            case 4: return context.getString(R.string.thursday);
            case 5: return context.getString(R.string.friday);
            case 6: return context.getString(R.string.satursday);
            default: return "";
        }
    }

    /**
     * Only null and zero length count as empty; text of only spaces does not.
     */
    public static boolean isEmpty(@Nullable CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns the first argument that is non-null and non-empty, so ("", null, "a") gives "a".
     * Returns null when none qualify or when there are no arguments.
     */
    public static String pickNonEmptyString(String ...args) {
        for (String arg : args) {
            if (!isEmpty(arg)) {
                return arg;
            }
        }
        return null;
    }

    /**
     * start and end are character offsets with end exclusive, and both must lie within text or
     * setSpan throws.
     */
    public static SpannableString getPrimaryColoredAttributedText(String text, int start, int end) {
        int focusColor = ContextCompat.getColor(TelleniaApp.getInstance().getApplicationContext(), R.color.colorPrimary);
        SpannableString attributedStr = new SpannableString(text);
        attributedStr.setSpan(new ForegroundColorSpan(focusColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return attributedStr;
    }

    /**
     * Same range rule as above; for example ("Sign up", 0, 4) underlines "Sign".
     */
    public static SpannableString getUnderLineAttributedText(String text, int start, int end) {
        SpannableString attributedStr = new SpannableString(text);
        attributedStr.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return attributedStr;
    }
}
