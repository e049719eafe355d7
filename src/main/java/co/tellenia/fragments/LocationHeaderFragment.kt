/*
 * Adds a location header above the recycler list. It supplies the shared layout, finds the header
 * view, places the swipe-refresh spinner relative to the action bar height, and passes the scroll
 * offset to the header. While a view exists it listens for location broadcasts. A loaded location
 * triggers a data load, and a failed one stops the refresh indicator.
 */
package co.tellenia.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import co.tellenia.R
import co.tellenia.app.TelleniaApp
import co.tellenia.managers.LocationManager
import co.tellenia.utils.ViewUtil
import co.tellenia.views.LocationHeaderView

abstract class LocationHeaderFragment: BaseSwipeRefreshFragment() {

    /**
     * Assigned in onCreateView. Reading it before then throws, because it is lateinit.
     */
    protected lateinit var locationHeaderView: LocationHeaderView

    @LayoutRes
    override fun getContentViewId(): Int {
        return R.layout.recyclerview_locationheader_fragment
    }

    override fun updateHeaderAlpha(offset: Int) {
        // Receives the accumulated vertical scroll offset and lets the header adjust its
        // transparency from it.
        locationHeaderView.updateViewAlpha(offset)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        view?.apply {
            locationHeaderView = view.findViewById(co.tellenia.tellenia.R.id.headerView)

            val barHeight = ViewUtil.getActionBarHeight(this@LocationHeaderFragment.context)

            // The spinner's start offset is one action-bar height and its end offset is 1.5 times
            // that. For example, a 56 px bar gives 56 and 84.
            swipeRefreshLayout.setProgressViewOffset(false, barHeight, (1.5 * barHeight).toInt())
        }

        TelleniaApp.instance.registerLocalReceiver(reloadReceiver, IntentFilter(LocationManager.loadedNotification))
        TelleniaApp.instance.registerLocalReceiver(stopLoadingReceiver, IntentFilter(LocationManager.loadFailedNotification))

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        TelleniaApp.instance.unregisterLocalReceiver(reloadReceiver)
        TelleniaApp.instance.unregisterLocalReceiver(stopLoadingReceiver)
    }

    protected val reloadReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A new location triggers a normal load rather than a forced one.
            loadData(false)
        }
    }

    protected val stopLoadingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            hideRefreshIndicator()
        }
    }
}
