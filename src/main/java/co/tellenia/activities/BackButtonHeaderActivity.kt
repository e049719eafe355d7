/*
 * Base for recycler-view screens that share a header with a back button and a banner ad. onCreate
 * wires the header's back button to onBackPressed, so a subclass that overrides onBackPressed also
 * controls the header button. Scroll offsets are passed to the header, and subclasses only decide
 * through alwaysShowTitle how the title behaves.
 */
package co.tellenia.activities

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import co.tellenia.R
import co.tellenia.ads.BannerAdsManager
import co.tellenia.views.BackButtonHeaderView

abstract class BackButtonHeaderActivity: RecyclerViewBaseActivity() {
    protected lateinit var backButtonHeader: BackButtonHeaderView
    private var adViewContainer: LinearLayout? = null

    override fun getContentViewId(): Int {
        return R.layout.rcyclerview_backbuttonheader_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain a BackButtonHeaderView with id headerView, or this cast fails.
        backButtonHeader = findViewById(R.id.headerView) as BackButtonHeaderView
        backButtonHeader.backButton.setOnClickListener(object:
            View.OnClickListener {
            override fun onClick(view:View?){
                onBackPressed()
            }
        })
        adViewContainer = findViewById<LinearLayout>(R.id.adViewContainer)
        adViewContainer?.addView(BannerAdsManager.getAdView(this))

    }

    override fun recyclerViewScrolled(offset: Int) {
        // Passes the scroll offset along with the negation of alwaysShowTitle, so the header's
        // alpha handling depends on whether the title must always show.
        backButtonHeader.updateViewAlpha(offset, !alwaysShowTitle())
    }

    abstract fun alwaysShowTitle(): Boolean

}
