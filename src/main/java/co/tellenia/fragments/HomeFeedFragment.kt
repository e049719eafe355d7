/*
 * Shows the home feed under the location header, lets the user choose a sort order and alerts the
 * user about chains with new deals. applySortType stores the order, resets scrolling and the
 * header fade, and asks HomeFeedManager for the feed, or requests a location first. refresh, which
 * also runs after view creation, shows the list, rebuilds the chain rows, loads rewards when the
 * config enables them, and then shows either the tutorial or the new-deals alert. A local
 * receiver, registered in onCreateView and unregistered in onDestroyView, redraws the list when
 * the rewards feed loads.
 */
package co.tellenia.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.HomeFeedRecyclerViewAdapter
import co.tellenia.R
import co.tellenia.activities.ChainsActivity
import co.tellenia.activities.PromoteRestaurantActivity
import co.tellenia.app.TelleniaApp
import co.tellenia.dialog.SortDialog
import co.tellenia.dialog.SortDialog.SORT_TYPE
import co.tellenia.managers.AppSettingsHelper
import co.tellenia.managers.HomeFeedManager
import co.tellenia.managers.LocationManager
import co.tellenia.managers.RewardsFeedManager
import co.tellenia.models.Category
import co.tellenia.models.ChainItem
import co.tellenia.utils.AlertDialogUtils
import co.tellenia.views.LocationHeaderView

class HomeFeedFragment : BroadcastAwareFragment(), SortDialog.SortSelectedListener {

    /**
     * This is the preselected option when the sort dialog opens. Only applySortType changes it.
     */
    private var sortType = SORT_TYPE.relevance


    /**
     * commit writes synchronously. The stored value is in seconds (see the division by 1000 at
     * 388), and it shares its key with lastNotifiedTime.
     */
    private fun saveLastNotifiedTime(time: Long) {
        TelleniaApp.getInstance().preferences.edit()
            .putLong("TelleniaKeyLastTimeNotifiedForUnreadBrands", time).commit()
    }

    /**
     * Returns 0 when nothing has been saved, so on first use every unread chain with a positive
     * lastUpdateTime qualifies.
     */
    private val lastNotifiedTime: Long
        get() = TelleniaApp.getInstance().preferences
            .getLong("TelleniaKeyLastTimeNotifiedForUnreadBrands", 0L)

    class ViewAllChainsClickListener(
        private val chainItems: ArrayList<ChainItem>,
        private val fragment: HomeFeedFragment
    ) : DialogInterface.OnClickListener {
        // Opens ChainsActivity with a "New Deals" category built from only the chains listed in
        // the alert. The `!!` fails if the fragment has been detached.
        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
            val category = Category("New Deals", chainItems)
            ChainsActivity.Companion.show(fragment.context!!, category)
        }
    }

    override fun onChildDetached(view: View?) {

    }

    override fun onChildAttached(view: View?) {

    }

    override val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> get() {
        return HomeFeedRecyclerViewAdapter()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun loadData(autoLoad: Boolean) {
        // Every automatic or pull-triggered load uses relevance, which drops a distance choice
        // made earlier through the dialog.
        applySortType(SORT_TYPE.relevance)
    }

    override fun updateHeaderAlpha(scorllOffset: Int) {
        super.updateHeaderAlpha(scorllOffset)
        // A local broadcast is sent after each header fade update, so listeners for
        // getScrollAction hear about every scroll offset change.
        TelleniaApp.getInstance().sendLocalBroadcast(Intent(getScrollAction()))
    }

    private fun showNewDealsDialog() {
        //show the dialog to notify the brands updated with new deals since last notification
        if (getActivity() != null) {
            if (!getActivity()!!.isFinishing()) {
                val lastTimeNotifiedForUnreadBrands = lastNotifiedTime


                var chainsWithUnreadItems = ArrayList<ChainItem>()
                var chains = ""

                for (chainItem in HomeFeedManager.chains) {
                    // A chain is listed only if it is unread and was updated after the last alert.
                    // For example, with a saved time of 100, unread chain A updated at 200 is
                    // listed, but unread chain B updated at 50 is not.
                    if (chainItem.unread() && lastTimeNotifiedForUnreadBrands < chainItem.lastUpdateTime) {
                        chainsWithUnreadItems.add(chainItem)
                        chains += chainItem.name + "\n"
                    }
                }
                if (chains.length > 0) {
                    // Removes the trailing newline, so "A\n" becomes "A".
                    chains = chains.substring(0, chains.length - 1)
                }

                if (chainsWithUnreadItems.size > 0) {
                    AlertDialogUtils.alert(
                        getActivity(),
                        "New Deals Available",
                        "New coupons or deals are available at:\n\n$chains",
                        AlertDialogUtils.DialogButton(
                            getContext()!!.resources.getString(R.string.view_all),
                            ViewAllChainsClickListener(chainsWithUnreadItems, this)
                        ),
                        AlertDialogUtils.DialogButton(
                            getContext()!!.resources.getString(R.string.cancel),
                            null
                        )
                    )
                    //update the timestamp of last time we notified the new deals dialog popup
                    saveLastNotifiedTime(System.currentTimeMillis() / 1000)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = super.onCreateView(inflater, container, savedInstanceState)
        recyclerView.visibility = View.INVISIBLE
        locationHeaderView.setButtonOnClickListener(
            LocationHeaderView.RIGHT_BUTTON,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The current order is passed as the preselection. The user's pick comes back
                    // through sorttypeSelected and then applySortType.
                    SortDialog.showSortDialog(getContext()!!, this@HomeFeedFragment, sortType)
                }
            }
        )
        // The restaurant enrolment page, offered while the feed carries its landing info (refresh).
        locationHeaderView.setButtonImageResource(LocationHeaderView.LEFT_BUTTON2, R.drawable.info)
        locationHeaderView.setButtonOnClickListener(LocationHeaderView.LEFT_BUTTON2, View.OnClickListener { PromoteRestaurantActivity.show(context!!) })
        // This registration is paired with the unregister call in onDestroyView, so the receiver
        // lives exactly as long as the view.
        TelleniaApp.instance.registerLocalReceiver(rewardsReceiver, IntentFilter("DidLoadRewardsFeedEvent"))
        return view
    }

    /**
     * The rewards rows of the list follow the rewards feed.
     */
    private val rewardsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any broadcast matching the filter redraws the whole list, whatever the intent
            // contains.
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        TelleniaApp.instance.unregisterLocalReceiver(rewardsReceiver)
        cleanUp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh()
    }

    override fun isLoadOnViewCreated(): Boolean {
        // The automatic first load is skipped while LocationManager is already requesting a
        // location.
        return !LocationManager.isRequesting()
    }

    override fun sorttypeSelected(selectedType: SORT_TYPE) {
        applySortType(selectedType)
    }

    fun applySortType(sortType: SORT_TYPE) {
        this.sortType = sortType
        val homeFeedManager = HomeFeedManager
        // Before the feed has loaded, the list stays hidden. Afterwards, the list scrolls to the
        // top and the header fade resets, so the new order starts at the first row.
        if (!homeFeedManager.isLoaded) {
            recyclerView.visibility = View.INVISIBLE
        } else {
            recyclerView.smoothScrollToPosition(0)
            scrollOffset = 0
            locationHeaderView.updateViewAlpha(0)
        }
        val locationManager = LocationManager
        if (locationManager.hasLocation()) {
            startLoading()
            homeFeedManager.fetchHomeFeed(sortType)
        } else {
            if (locationManager.isLocating()) {
                // a location request is already in progress
            } else {
                // When the fragment has no activity, no location request is made.
                activity?.also {
                    locationManager.requestLocation(it)
                }
            }
        }
    }


    override fun refresh() {
        // Hides the spinner started by applySortType before the list is shown.
        hideRefreshIndicator()
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager?.scrollToPosition(0)
        scrollOffset = 0
        locationHeaderView.updateViewAlpha(0)
        // The info button appears only while HomeFeedManager holds landing info.
        locationHeaderView.setButtonVisiability(LocationHeaderView.LEFT_BUTTON2, if (HomeFeedManager.landingInfo != null) View.VISIBLE else View.INVISIBLE)
        val adapter = recyclerView.adapter as HomeFeedRecyclerViewAdapter
        adapter.invalidateChains()
        // The `== true` test treats a missing config the same as rewards being disabled.
        if (HomeFeedManager.config?.enableRewards == true) {
            RewardsFeedManager.getInstance().loadRewardsFeed()
        }
        // While the tutorial has not been shown, it takes the place of the new-deals alert, so the
        // two never open during the same refresh.
        if (!AppSettingsHelper.instance.hasShowedTutorial()) {
            AppSettingsHelper.instance.showHowItWorksDialog(activity)
        } else {
            showNewDealsDialog()
        }
    }

    override fun cleanUp() {
        cachedViews3.clear()
    }


    companion object HomeFeedCompanion {
        /**
         * The action string for the scroll broadcasts sent from updateHeaderAlpha. Receivers get
         * it through getScrollAction.
         */
        private val scrollAction = "HomeFeedFragment_RECYCLERVIEWSCROLLED"

        fun getScrollAction(): String {
            return scrollAction
        }

    }

    private val cachedViews3: MutableMap<Int, View> = LinkedHashMap<Int, View>()
}
