package co.tellenia.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Holds the banner ad below a deal image and makes way while the image is enlarged.
 */
class DealImageAdsContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The image went back to its fitted size: the ad comes back.
     */
    fun animateImageZoomIn(delay: Int, duration: Int) {
        animateShown(true, delay, duration)
    }

    /**
     * The image is enlarged to the whole screen: the ad makes way for it.
     */
    fun animateImageZoomOut(delay: Int, duration: Int) {
        animateShown(false, delay, duration)
    }
}
