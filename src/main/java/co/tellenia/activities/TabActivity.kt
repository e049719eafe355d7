/*
 * Hosts the bottom-tab screen. The navigation bar drives selectFragment, which keeps one fragment
 * per content tab in the container and switches between them by hiding and showing them instead of
 * replacing them. The settings tab opens another activity for a result, and onActivityResult puts
 * the bar back on the tab saved in currentTabId. currentFragment and currentTabId are the state
 * that ties these together, and only selectFragment writes them. Each resume after the first bumps
 * the share count, and every resume either shows a loaded interstitial or makes sure a banner ad
 * is in place.
 */
package co.tellenia.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import co.tellenia.R
import co.tellenia.ads.BannerAdsManager
import co.tellenia.ads.InterstitialAdsManager
import co.tellenia.fragments.GasPricesFragment
import co.tellenia.fragments.HomeFeedFragment
import co.tellenia.managers.AnalyticsManager
import co.tellenia.managers.MerchantSessionManager
import co.tellenia.managers.ShareManager
import co.tellenia.utils.Dimensions
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx

class TabActivity : LocationPermissionActivity() {
    companion object {
        /**
         * Request code for SettingsActivity; onActivityResult matches on it to restore the
         * previous tab.
         */
        const val START_SETTING_REQUEST = 111
    }

    /**
     * Bound in onCreate, where its item listener becomes the path from user taps into
     * selectFragment.
     */
    protected lateinit var bottomNavigationTab: BottomNavigationViewEx
    protected lateinit var containerLayout: FrameLayout
    /**
     * Holds the banner ad view; initialBannerAds adds one only while it is empty.
     */
    protected lateinit var adViewContainer: LinearLayout

    /**
     * Fragment now shown in the container, null until onCreate selects the first tab; compared by
     * identity so that reselecting the visible tab does nothing.
     */
    private var currentFragment: Fragment? = null

    /**
     * Fragment manager tags; a fragment found by its tag is reused, so each content tab has at
     * most one instance.
     */
    private val TAG_LOCAL = "TAG_LOCAL"
    private val TAG_COUPONS = "TAG_COUPONS"
    private val TAG_GAS = "TAG_GAS"

    /**
     * Item id of the last content tab shown, -1 until onCreate selects the first item; settings
     * never changes it, which is what lets onActivityResult return to it.
     */
    private var currentTabId: Int = -1

    /**
     * False only during the first onResume, so the share count skips the initial launch.
     */
    private var hasResumed = false

    protected fun bottomNavigationItemSelected(item: MenuItem) {
        selectFragment(item)
    }

    private fun selectFragment(item: MenuItem) {
        var frag: Fragment? = null
        var tag: String? = null
        // init corresponding fragment
        when (item.itemId) {
            R.id.coupon_tab -> {
                tag = TAG_COUPONS
                frag = supportFragmentManager.findFragmentByTag(tag)
                if (frag == null) {
                    frag = HomeFeedFragment()
                }
            }
            R.id.gas_tab -> {
                tag = TAG_GAS
                frag = supportFragmentManager.findFragmentByTag(tag)
                if (frag == null) {
                    frag = GasPricesFragment()
                }
            }
            // Settings has no fragment: it opens SettingsActivity and returns before
            // currentFragment and currentTabId are touched, so the earlier tab stays the one to
            // come back to.
            R.id.settings_tab -> {
                startActivityForResult(Intent(this, SettingsActivity::class.java), START_SETTING_REQUEST)

                val tappedButtonTitle = getString(R.string.settings)
                logTabSelectionAnalyticsEvent(tappedButtonTitle)

                return
            }
        }
        
        // update corresponding fragment
        frag?.let {
            // Selecting the tab already showing runs no transaction and logs no event, which also
            // keeps the reselection from onActivityResult silent.
            if (it !== currentFragment) {
                val ft = supportFragmentManager.beginTransaction()
                // Hiding instead of removing keeps the old fragment's view and state for when its
                // tab is shown again.
                if (currentFragment != null && currentFragment!!.isAdded && currentFragment!!.isVisible) {
                    currentFragment?.let{frg ->
                        ft.hide(frg)
                    }
                }

                // The first visit adds the fragment under its tag; later visits only show it,
                // since it is already in the manager.
                if (!it.isAdded) {
                    ft.add(R.id.container, it, tag)
                }
                else {
                    ft.show(it)
                }
                ft.commit()

                if (item.itemId == R.id.gas_tab) {
                    AnalyticsManager.logEvent("gas_stations", null)
                }

                var tappedButtonTitle = item.title.toString()
                logTabSelectionAnalyticsEvent(tappedButtonTitle)
            }
        }

        // Also set when frag is null because the id matched no branch; the next switch then skips
        // the hide step.
        currentFragment = frag

        currentTabId = item.itemId
    }

    /**
     * Content tabs pass the menu item title here, settings passes its string resource.
     */
    fun logTabSelectionAnalyticsEvent(tabName: String) {
        val bundle = Bundle()
        bundle.putString("tabName", tabName)
        AnalyticsManager.logEvent("open_tab", bundle)
    }

    override fun getContentViewId(): Int {
        return R.layout.home_activity
    }

    override fun shouldUseAdManager(): Boolean {
        return true
    }

    fun initialBannerAds() {
        // Only the first call adds a banner; later resumes find a child and leave it.
        if (adViewContainer.childCount == 0) {
            adViewContainer?.addView(BannerAdsManager.getAdView(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Setting selectedItemId fires the item listener again for the saved tab, which moves the
        // bar off settings without a new transaction.
        if (requestCode == START_SETTING_REQUEST) { bottomNavigationTab.selectedItemId = currentTabId }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adViewContainer = findViewById(co.tellenia.tellenia.R.id.adViewContainer)

        // Bind view
        bottomNavigationTab = findViewById(R.id.navigationTab)
        bottomNavigationTab.inflateMenu(R.menu.default_home_activity_bottom_navigation_tab)
        bottomNavigationTab.setOnNavigationItemSelectedListener { item -> bottomNavigationItemSelected(item); return@setOnNavigationItemSelectedListener true }
        bottomNavigationTab.setTextSize(9f)
        bottomNavigationTab.setIconSize(21f, 21f)
        bottomNavigationTab.setIconsMarginTop(Dimensions.dpToPx(10f).toInt())
        bottomNavigationTab.enableAnimation(false)
        bottomNavigationTab.enableItemShiftingMode(false)
        bottomNavigationTab.enableShiftingMode(false)

        // Set default fragment
        var selectedItem = bottomNavigationTab.menu.getItem(0)
        // Going through the same path as a tap shows item 0's fragment and sets currentTabId
        // before any settings round trip reads it.
        bottomNavigationItemSelected(selectedItem)

        // Merchant display mode takes precedence over a signed-in merchant session; either one
        // opens on top of the tab screen, which is already set up underneath.
        if (MerchantDisplayModeActivity.displayModeEnabled()) {
            MerchantDisplayModeActivity.launch(this, null)
        } else if (MerchantSessionManager.getInstance().isSignedIn()) {
            startActivity(Intent(this, MerchantPortalActivity::class.java))
        }

    }

    override fun onLocationPermissionGranted() {

    }

    override fun onLocationPermissionDenied() {

    }

    override fun onResume() {
        super.onResume()

        // Skipped on the first resume, so opening the activity is not counted but later returns to
        // it are.
        if (hasResumed) {
            ShareManager.getInstance().incrementShareCount(this)
        }

        // Each resume either presents an interstitial or ensures the banner, never both in one
        // call.
        if (InterstitialAdsManager.isAdsLoaded()) {
            InterstitialAdsManager.presentInterstitialAd(this)
        }
        else {
            initialBannerAds()
        }

        hasResumed = true
    }

}
