/*
 * Feed screen with a location header. It uses a fixed layout, binds the header view, moves the
 * refresh spinner below the action bar and fades the header as the list scrolls.
 */
package co.tellenia.activities

import android.os.Bundle
import co.tellenia.R
import co.tellenia.utils.ViewUtil
import co.tellenia.views.LocationHeaderView

abstract class LocationHeaderActivity : FeedRecyclerViewActivity() {
    protected open lateinit var locationHeaderView: LocationHeaderView

    override fun getContentViewId(): Int = R.layout.recyclerview_locationheader_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locationHeaderView = findViewById(co.tellenia.tellenia.R.id.headerView)

        val actionBarHeight = ViewUtil.getActionBarHeight(this)
        // The spinner travels from the action bar height to 1.5 times it: for example, 56 px gives
        // 56 to 84.
        swipeRefreshLayout.setProgressViewOffset(false, actionBarHeight, (actionBarHeight * 1.5).toInt())
    }

    override fun recyclerViewScrolled(offset: Int) {
        locationHeaderView.updateViewAlpha(offset)
    }
}
