/*
 * Hosts AllCategoriesFragment in the container view and a banner ad in adViewContainer, using the
 * layout returned from getContentViewId.
 */
package co.tellenia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import co.tellenia.R
import co.tellenia.ads.BannerAdsManager
import co.tellenia.fragments.AllCategoriesFragment

class AllCategoriesActivity: TelleniaActivity() {

    companion object {

         fun show(context: Context)  {
             context.startActivity(Intent(context, AllCategoriesActivity::class.java))
         }
     }

    /**
     * Opts into the base activity's ad manager.
     */
    override fun shouldUseAdManager(): Boolean {
        return true
    }

    private var adViewContainer: LinearLayout? = null

    override fun getContentViewId(): Int {
        return R.layout.all_cagegories_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adViewContainer = findViewById<LinearLayout>(R.id.adViewContainer)
        // The ad view comes from BannerAdsManager; the ?. call skips it if the layout has no
        // adViewContainer.
        adViewContainer?.addView(BannerAdsManager.getAdView(this))

        // Initial fragment; a recreated activity gets it back from the saved state.
        if (savedInstanceState != null) return
        val allCategortiesFragment = AllCategoriesFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment is added under the tag "allCategories" and shown once the transaction is
        // committed.
        transaction.add(R.id.container, allCategortiesFragment, "allCategories")
        transaction.commit()

    }
}
