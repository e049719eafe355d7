/*
 * Shows every category for the user's current province in a vertical list under the location
 * header. The data is fetched over the network on the first load and on each pull-to-refresh.
 * loadData hands off to loadCategories, which turns on the refresh spinner, checks LocationManager
 * for a fix and queues the categories request. Its callback fills the CategoryAdapter held by the
 * recycler and reveals the list, or shows an alert. With no location, it only asks for one and
 * leaves the spinner running.
 */
package co.tellenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.CategoryAdapter
import co.tellenia.R
import co.tellenia.managers.LocationManager
import co.tellenia.models.AllCategoryFeed
import co.tellenia.models.TelleniaObject
import co.tellenia.network.RetrofitCallsFactory
import co.tellenia.utils.AlertDialogUtils
import co.tellenia.views.LocationHeaderView
import java.net.HttpURLConnection
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class AllCategoriesFragment : LocationHeaderFragment() {
    override fun onChildDetached(view: View?) {

    }

    override fun onChildAttached(view: View?) {

    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> get() {
        // Each read of this getter builds a new, empty CategoryAdapter. For that reason, loaded
        // results are written into recyclerView.getAdapter() instead of through this property.
        return CategoryAdapter()
    }

    override fun loadData(autoReload: Boolean) { // called by swiperefresh to refresh the view
        loadCategories()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The list stays hidden until the first successful response makes it visible.
        recyclerView.visibility = View.INVISIBLE

        // The right header button is hidden. The second left button becomes a back arrow that
        // passes the tap to the activity's back handling, and does nothing once the fragment has
        // no activity.
        locationHeaderView.setButtonVisiability(LocationHeaderView.RIGHT_BUTTON, View.INVISIBLE)
        locationHeaderView.setButtonImageResource(LocationHeaderView.LEFT_BUTTON2, R.drawable.backward)
        locationHeaderView.setButtonOnClickListener(
            LocationHeaderView.LEFT_BUTTON2,
            object : View.OnClickListener {
                override fun onClick(clickedView: View?) {
                    getActivity()?.onBackPressed()
                }
            }
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cleanUp()
    }

    fun showError(errorMessage: String?) {
        // Alerts are skipped while the activity is finishing or once the fragment is no longer
        // attached to an activity.
        if (getActivity()?.isFinishing() == false) {
            // A null message is shown as an empty alert body rather than being skipped.
            AlertDialogUtils.alert(getActivity(), "Request Failed", errorMessage ?: "", null)
        }
    }

    override fun cleanUp() {
        cachedViews2.clear()
    }

    fun loadCategories() {
        startLoading()
        val locationManager = LocationManager
        if (locationManager.hasLocation()) {
            val callFactory = RetrofitCallsFactory.getTelleniaAPICallFactory()
            // The `!!` relies on hasLocation having just confirmed that a current location exists.
            // The request is keyed on that location's province.
            callFactory.getAllCategories(locationManager.getCurrentLocation()!!.province).enqueue(
                object : Callback<AllCategoryFeed?> {
                    override fun onResponse(
                        call: Call<AllCategoryFeed?>?,
                        response: Response<AllCategoryFeed?>?
                    ) {
                        if (response != null) {
                            if (response.code() == HttpURLConnection.HTTP_OK) {
                                val feed: AllCategoryFeed? = response.body()
                                if (feed != null) {
                                    recyclerView.visibility = View.VISIBLE
                                    val adapter =
                                        recyclerView.getAdapter() as CategoryAdapter
                                    // A feed whose items are null becomes an empty list, so the
                                    // old rows are cleared instead of kept.
                                    adapter.items = feed.items ?: ArrayList()
                                    (recyclerView.adapter as CategoryAdapter).notifyDataSetChanged()
                                } else {
                                    showError("Empty Body")
                                }
                            } else {
                                try {
                                    // A non-200 reply is read as error metadata. If parsing yields
                                    // null, no alert is shown; if it throws, the exception message
                                    // is shown instead.
                                    val responseMetadata: TelleniaObject? =
                                        TelleniaObject.parseResponse(response.errorBody()?.string())
                                    if (responseMetadata != null) {
                                        showError(responseMetadata.getResponseErrorMessage())
                                    }
                                } catch (e: Exception) {
                                    showError(e.message)
                                }
                            }
                        } else {
                            showError("Unknown Error")
                        }
                        // This runs after every branch of onResponse, so the spinner stops on
                        // success, on error and on a null response.
                        hideRefreshIndicator()
                    }

                    // onFailure covers requests that never produced an HTTP response. It stops the
                    // spinner before showing the alert.
                    override fun onFailure(call: Call<AllCategoryFeed?>?, t: Throwable?) {
                        hideRefreshIndicator()
                        showError(t?.message)
                    }
                })
        } else {
            // Without a location, only a location request is made, and only while the fragment is
            // attached. The spinner started by startLoading is left running.
            if (getActivity() != null) {
                locationManager.requestLocation(getActivity()!!)
            }
        }
    }

    private val cachedViews2: MutableMap<Int, View> =
        LinkedHashMap<Int, View>()
}
