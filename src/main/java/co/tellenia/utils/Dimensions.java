package co.tellenia.utils;

import android.content.res.Resources;

/**
 * Converts between dp and px with the display density of the device.
 */
public class Dimensions {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float pxToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static float pxToDp(int px) {
        return pxToDp((float) px);
    }
}
