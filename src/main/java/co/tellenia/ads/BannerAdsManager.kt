/*
 * Builds adaptive banner AdViews, taking each banner's ad unit ID in turn from one of two lists,
 * and records the tallest banner height built so far. getAdView sizes the banner to the window
 * width, raises maxBannerHeight if needed, gets an ID from getNextBannerAdsUnitId and starts the
 * load before returning the view.
 */
package co.tellenia.ads

import android.content.Context

import co.tellenia.BuildConfig
import co.tellenia.utils.ViewUtil

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

object BannerAdsManager {
    /**
     * Largest banner height in pixels from any getAdView call; it starts at 0 and only grows.
     */
    var maxBannerHeight = 0
    fun getBannerHeight (): Int{
        return maxBannerHeight
    }

    val AdUnitArray = arrayListOf("YOUR_BANNER_AD_UNIT_ID_A1",
        "YOUR_BANNER_AD_UNIT_ID_A2",
        "YOUR_BANNER_AD_UNIT_ID_A3",
        "YOUR_BANNER_AD_UNIT_ID_A4")

    /**
     * Index of the last ID handed out from AdUnitArray; starting at -1 makes the first increment
     * land on 0.
     */
    var currentIndex = -1

    val AdUnitArray_1 = arrayListOf("YOUR_BANNER_AD_UNIT_ID_B1",
        "YOUR_BANNER_AD_UNIT_ID_B2",
        "YOUR_BANNER_AD_UNIT_ID_B3",
        "YOUR_BANNER_AD_UNIT_ID_B4")

    var currentIndex_1 = -1

    private fun getNextBannerAdsUnitId():String{
        if (BuildConfig.ProductionMode) {
            // Roughly half of the requests use each set of ad units, cycling through each set.
            var math = (1..1000).shuffled().first()
            // math is drawn from 1..1000, so 501 of the 1000 values pick AdUnitArray_1; for
            // example, 730 advances currentIndex instead.
            if (math <= 501){
                currentIndex_1 += 1
                // After the fourth entry the index wraps to 0, so IDs repeat in list order.
                if (currentIndex_1 >= AdUnitArray_1.size)
                {
                    currentIndex_1 = 0
                }
                return AdUnitArray_1[currentIndex_1]
            }else{
                currentIndex += 1
                if (currentIndex >= AdUnitArray.size)
                {
                    currentIndex = 0
                }
                return AdUnitArray[currentIndex]
            }
        }
        // A fixed ID is used for every banner when not in production mode, and neither index
        // moves.
        return "ca-app-pub-3940256099942544/6300978111"
    }

    fun getAdView(context: Context): AdView{
        val adView = AdView(context)

        val adSize: AdSize =
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                ViewUtil.getWindowWidthinDp(context));

        val height = adSize.getHeightInPixels(context)
        // A banner built in a smaller orientation never lowers the stored height.
        if (maxBannerHeight < height){
            maxBannerHeight = height
        }

        adView.setAdSize(adSize)
        adView.adUnitId = getNextBannerAdsUnitId()
        adView.loadAd(com.google.android.gms.ads.AdRequest.Builder().build())
        return adView
    }
}
