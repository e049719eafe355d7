/*
 * Shows gas stations in a list under the location header, sorted by estimated cost. loadData
 * cancels the previous feed clients and starts pendingRequests new ones, each with this fragment
 * as its listener. onSuccess collects their stations, while onError only counts down. When the
 * count reaches zero, the refresh indicator is hidden and the collected stations go to the
 * adapter, or an alert appears if none arrived. The header gets an info button and a title, and a
 * beta notice is shown once, on the first view ever created.
 */
package co.tellenia.fragments

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.GasListAdapter
import co.tellenia.R
import co.tellenia.activities.WebViewActivity
import co.tellenia.app.TelleniaApp
import co.tellenia.managers.LocationManager
import co.tellenia.models.GasStation
import co.tellenia.models.GasStations
import co.tellenia.network.GasSatationFeedClient
import co.tellenia.network.NetworkClientListener
import co.tellenia.network.NetworkResponse
import co.tellenia.utils.AlertDialogUtils
import co.tellenia.views.LocationHeaderView

class GasPricesFragment : LocationHeaderFragment(), NetworkClientListener<GasStations> {

    private val gasListAdapter = GasListAdapter()
    private val betaNotifiedKey = "hasGasBetaBeenNotified"

    private var feedClients: MutableList<GasSatationFeedClient> = mutableListOf()
    private var stations: MutableList<GasStation> = mutableListOf()
    /**
     * Count of feed responses still expected. loadData resets it before any client starts, and
     * both callbacks decrement it.
     */
    private var pendingRequests = 3

    override val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
        get() = gasListAdapter

    override fun createLayoutManager() =
        LinearLayoutManager(context)

    override fun onChildAttached(child: View?) = Unit

    override fun onChildDetached(child: View?) = Unit

    override fun loadData(forceReload: Boolean) {
        // Without a known location no request starts. The location-loaded broadcast handled in
        // LocationHeaderFragment calls this method again later.
        if (!LocationManager.hasLocation()) {
            return
        }

        startLoading()

        // Force canceling all the pending requests
        feedClients.forEach {
            it.cancel()
        }

        // Each load starts from an empty station list, so stations from earlier loads are not kept
        // alongside new ones.
        feedClients = mutableListOf()
        pendingRequests = 1
        stations = mutableListOf()

        // Each client receives its index. For example, with pendingRequests set to 1 only client 0
        // is created.
        for (i in 0 until pendingRequests) {
            val feedClient = GasSatationFeedClient(i)
            feedClient.setListener(this)
            feedClients.add(feedClient)
            feedClient.reload()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        locationHeaderView.setButtonImageResource(LocationHeaderView.RIGHT_BUTTON, R.drawable.info)
        locationHeaderView.setButtonOnClickListener(LocationHeaderView.RIGHT_BUTTON, object: View.OnClickListener {
            override fun onClick(v: View?) {
                WebViewActivity.show(context!!, "https://files.example/public/gas/gas_tips.html",
                    getString(R.string.gas_saving_tips))
            }
        })

        locationHeaderView.setTitleViewText(getString(R.string.gas_prices))

        return view
    }

    override fun onError(error: Error) {
        // A failed request still counts as finished. If other clients already delivered stations,
        // those are shown instead of the alert.
        --pendingRequests
        if (pendingRequests == 0) {
            hideRefreshIndicator()

            if (stations.size > 0) {
                gasListAdapter.items = stations
                gasListAdapter.notifyDataSetChanged()
            } else {
                AlertDialogUtils.alert(context, "", "Unable to load gas price, please try it again later.")
            }
        }
    }

    override fun onSuccess(response: NetworkResponse<GasStations>) {
        response.data?.apply {
            // The qualified this targets the fragment's list, because inside apply the receiver is
            // the GasStations response.
            this@GasPricesFragment.stations.addAll(this.getStations())
        } ?: kotlin.io.print("response data is null")

        --pendingRequests
        if (pendingRequests == 0) {
            hideRefreshIndicator()
            gasListAdapter.items = stations
            // Sorts ascending by estimated cost, so the cheapest station comes first. A list of
            // zero or one station is left as it is.
            if (stations.size > 1) {
                stations.sortWith(compareBy{ getEstimatedCost(it) })
            }
            gasListAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flag is saved with commit right after the alert is shown, so every later view skips
        // the notice.
        if (!TelleniaApp.instance.preferences.getBoolean(betaNotifiedKey, false)) {
            AlertDialogUtils.alert(context, "Gas Prices (Beta)", "The gas prices are retrieved from the Internet. We are doing our best to improve the accuracy of the prices, however, it's not guaranteed.")
            TelleniaApp.instance.preferences.edit().putBoolean(betaNotifiedKey, true).commit()
        }
    }

    fun getEstimatedCost(station: GasStation): Float {
        return station.getEstimateCost()
    }


}
