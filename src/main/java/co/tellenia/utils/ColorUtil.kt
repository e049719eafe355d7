/*
 * Builds UI colors: adjustAlpha scales a color's alpha channel, and convertIntoColor turns a color
 * int and a 0 to 100 transparency into a hex string. That string starts with a two-digit alpha
 * prefix made by convert. When the transparency is out of range, convertIntoColor resolves the
 * accent color resource through the application instance instead.
 */
package co.tellenia.utils

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import co.tellenia.R
import co.tellenia.app.TelleniaApp
import java.util.Locale

class ColorUtil {
    companion object {
        val defaultColor = R.color.colorAccent

        @ColorInt
        fun adjustAlpha(@ColorInt color: Int, factor: Float): Int {
            val alpha = Math.round(Color.alpha(color) * factor)
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            return Color.argb(alpha, red, green, blue)
        }

        /**
         * Maps a 0 to 100 percentage to two hex digits. For 50, integer division gives 12750 / 100
         * = 127, which is "7f". For 5 it gives 12, which is "c", padded to "0c". Letters come out
         * lowercase.
         */
        fun convert(trans: Int): String {
            val dec = trans * 255 / 100
            val hex = Integer.toHexString(Math.round(dec.toFloat()))
            return (if (hex.length < 2) "0" else "") + hex
        }

        fun convertIntoColor(colorCode: Int, transCode: Int): String {
            // Drops the first two hex digits, which are the alpha byte, so 0xFF3366CC becomes
            // "3366CC". This expects a color whose hex form has eight digits.
            var colorS = Integer.toHexString(colorCode).uppercase(Locale.getDefault()).substring(2)
            // Only a transparency of 0 to 100 takes this branch; anything else falls back to the
            // default.
            if ((colorS.isNotEmpty()) && (transCode in 0..100)) {
                var start = 0
                var end = colorS.length - 1
                var startFlag = true
                var endFlag = true

                while (start <= end && (startFlag || endFlag)) {
                    val st = colorS[if (startFlag) start else end].code <= ' '.code // 32 equals ascii space
                    if (startFlag) {
                        if (st) start++
                        else startFlag = false
                    } else {
                        if (!st) endFlag = false
                        else end--
                    }
                }
                val processedColorS = colorS.subSequence(start, end + 1).toString()

                // With six digits the result is "#", then alpha, then color, so transCode 50 gives
                // "#7f3366CC". Any other length comes back without the "#".
                if (processedColorS.length == 6) {
                    return "#" + convert(transCode) + colorS
                } else {
                    return convert(transCode) + colorS
                }
            } else {
                // defaultColor is a resource id, so its color value is looked up first.
                colorS = Integer.toHexString(ContextCompat.getColor(TelleniaApp.instance, defaultColor)).uppercase(Locale.getDefault()).substring(2)
                // The fallback has no alpha prefix, so it is "#" followed by six digits.
                return "#$colorS"
            }
        }
    }
}
