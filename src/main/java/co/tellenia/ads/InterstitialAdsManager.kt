/*
 * Loads and shows one interstitial ad at a time, and hands control back to the current screen once
 * that ad closes or fails to show. preloadInterstitialAd requests an ad using the ID from
 * getAdsUnitId. On load it stores the ad, attaches fullScreenContentCallback and calls
 * presentInterstitialAd on the current activity, unless a SplashActivity has stopped loading its
 * feed. presentInterstitialAd shows the ad only while the app is foregrounded and then drops it.
 * The callback's postHandleInterstitialAd either sets up banners on TabActivity or ends
 * SplashActivity's feed wait.
 */
package co.tellenia.ads

import android.app.Activity

import co.tellenia.BuildConfig
import co.tellenia.activities.SplashActivity
import co.tellenia.activities.TabActivity
import co.tellenia.app.TelleniaApp

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object InterstitialAdsManager {
    /**
     * This is non-null only between a successful load and the ad's show, dismissal or failure;
     * isAdsLoaded reads it.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * In production mode this is chosen once per process and reused for every later load.
     */
    private var adsUnitId: String? = null
    val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback(){
        override fun onAdDismissedFullScreenContent() {
                postHandleInterstitialAd()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            postHandleInterstitialAd()
        }

        override fun onAdShowedFullScreenContent() {
        }
    }

    /**
     * This runs on first use of the object, before any load request, and sets the ads SDK request
     * configuration.
     */
    init {
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder()
            .setTestDeviceIds(listOf("YOUR_TEST_DEVICE_ID")).build())
    }


    @Synchronized
    private fun getAdsUnitId():String{
        if (BuildConfig.ProductionMode) {
            if (adsUnitId == null) {
                // Picks one of the two ad units with roughly equal chance, once per process.
                var math = (1..1000).shuffled().first()
                // For example, math 300 gives the B ID and 800 gives the A ID; later calls skip
                // this because adsUnitId is now non-null.
                adsUnitId = if (math <= 501) {
                    "YOUR_INTERSTITIAL_AD_UNIT_ID_B"
                } else {
                    "YOUR_INTERSTITIAL_AD_UNIT_ID_A"
                }
            }

            // The fallback is needed because adsUnitId is a mutable property, which the compiler
            // cannot smart-cast to non-null.
            return adsUnitId ?: "YOUR_INTERSTITIAL_AD_UNIT_ID_B"
        }
        return "ca-app-pub-3940256099942544/1033173712"
    }

    /**
     * The ad is cleared first, so isAdsLoaded is already false when the current screen continues.
     */
    private fun postHandleInterstitialAd(){
        interstitialAd = null
        if (TelleniaApp.getInstance().currentActivity is TabActivity){
            val tabActivity = TelleniaApp.getInstance().currentActivity as TabActivity
            tabActivity.initialBannerAds()
        }
        else if(TelleniaApp.getInstance().currentActivity is SplashActivity){
            val splashActivity = TelleniaApp.getInstance().currentActivity as SplashActivity
            splashActivity.onFeedLoaded(true)
        }
    }

    fun isAdsLoaded () = interstitialAd != null

    fun preloadInterstitialAd(activity : Activity?) {
        activity?.let {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(it, getAdsUnitId(), adRequest, object : InterstitialAdLoadCallback() {

                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    interstitialAd?.fullScreenContentCallback = fullScreenContentCallback
                    if (TelleniaApp.getInstance().currentActivity is SplashActivity){
                        val splashActivity = TelleniaApp.getInstance().currentActivity as SplashActivity
                        // If the splash screen has stopped waiting for its feed, the ad stays
                        // loaded but unshown, ready for a later presentInterstitialAd call.
                        if (!splashActivity.isLoadingFeed()){
                            return
                        }
                    }
                    // Shown on whatever activity is current when loading ends, which may not be
                    // the activity the load started from; with none it is kept for the next resume.
                    TelleniaApp.getInstance().currentActivity?.let { presentInterstitialAd(it) }
                }
                // A failed load still calls onFeedLoaded, so a waiting splash screen continues
                // without the ad.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    interstitialAd = null
                    if (TelleniaApp.getInstance().currentActivity is SplashActivity){
                       val splashActivity = TelleniaApp.getInstance().currentActivity as SplashActivity
                        splashActivity.onFeedLoaded(true)
                    }
                }
            })
        }
    }

    /**
     * The object lock is held while the ad is shown and cleared, so a second caller finds
     * interstitialAd null and cannot show the same ad again.
     */
    @Synchronized
    fun presentInterstitialAd(activity : Activity){
        interstitialAd?.let {
            synchronized(it) {
                // In the background the ad is neither shown nor cleared, so it stays available for
                // a later call.
                if (TelleniaApp.getInstance().isForegrounded()) {
                    it.show(activity)
                    interstitialAd = null
                }
            }
        }
    }
}
