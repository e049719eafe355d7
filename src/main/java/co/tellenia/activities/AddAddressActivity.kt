/*
 * Lets the user pick an address either from the device's current location or from typed search
 * suggestions, and closes itself once LocationManager reports a location. Typing reaches
 * textChanged, which after 750 ms of quiet sends the query as a JSON body through a places search
 * call and fills the adapter with the valid places returned. Both the current-location row and a
 * chosen suggestion set loadingLocation and register three local broadcast receivers. The loaded
 * receiver finishes the screen, the failed one shows an alert, and each removes the receivers. The
 * back press is ignored when the launching intent asked for the screen not to be closable.
 */
package co.tellenia.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.tellenia.R
import co.tellenia.app.TelleniaApp
import co.tellenia.managers.AnalyticsManager
import co.tellenia.managers.LocationManager
import co.tellenia.models.algolia.AlgoliaPlaceWrapper
import co.tellenia.models.algolia.getQueryJsonObject
import co.tellenia.network.RetrofitCallsFactory
import co.tellenia.utils.AlertDialogUtils
import co.tellenia.utils.TelleniaLogger
import co.tellenia.utils.ThreadUtils
import co.tellenia.views.CurrentAddressItemView
import co.tellenia.views.InputAddressItemView
import co.tellenia.views.PredictionItemView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient

import adapters.AddressAdapter

import java.util.Timer
import java.util.TimerTask

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddAddressActivity : BackButtonHeaderActivity(),
    CurrentAddressItemView.UsedCurrentAddressClickListener,
    GoogleApiClient.OnConnectionFailedListener,
    InputAddressItemView.TextChangeListener,
    PredictionItemView.PredictionClickedListener {

    /**
     * Assigned only in getAdapter, with this activity passed as all three listeners so
     * current-location clicks, text changes and prediction clicks come back here.
     */
    lateinit var adapter: AddressAdapter
    private lateinit var placesClient: PlacesClient
    /**
     * Stops a second location request from starting while one is pending; both click paths set it,
     * and the failed receiver and permission denial clear it.
     */
    private var loadingLocation = false
    /**
     * Debounce timer; each new query cancels the previous one, so only the last keystroke within
     * 750 ms triggers a search.
     */
    private var timer: Timer? = null
    /**
     * Read from the CAN_BE_CLOSED extra, defaulting to true; when false, onBackPressed swallows
     * the back press.
     */
    private var canBeClosed = true
    /**
     * Count of searches sent and not yet answered; a reply only hides the spinner and updates the
     * list when this falls back to 0. E.g. with two searches in flight, the first reply brings it
     * to 1 and is ignored, the second brings it to 0 and is shown.
     */
    var predictionCount: Int = 0

    override fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        adapter = AddressAdapter(this, this, this)
        return adapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        placesClient = Places.createClient(this)
        canBeClosed = intent.getBooleanExtra(CAN_BE_CLOSED, true)
    }

    override fun alwaysShowTitle(): Boolean {
        return false
    }


    /**
     * Registered with the other two receivers but does nothing on the loading broadcast.
     */
    private val locationStartLoadingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Start loading
        }
    }

    /**
     * Closes the screen when LocationManager broadcasts that a location is set, then drops all
     * three receivers so later broadcasts do not reach the finished activity.
     */
    private val locationLoadedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Locaion has loaded.
            activity.finish()
            unregisteLocationReceivers()
        }
    }

    /**
     * Resets loadingLocation so the user can try again, then shows an alert made of the
     * unable_to_locate string followed by the error text from LocationManager's extra.
     */
    private val locationDidNotloadedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadingLocation = false
            unregisteLocationReceivers()
            var msg: String? = null
            intent?.let {
                msg = intent.extras?.getString(LocationManager.errorMessageExtra)
            }
            AlertDialogUtils.alert(activity, getString(R.string.request_failed), "${getString(R.string.unable_to_locate)} $msg.")
        }
    }

    /**
     * Listens on the app's local broadcasts for LocationManager's loading, loaded and failed
     * notifications; both request paths call this before starting the request so its result is
     * heard.
     */
    private fun registeLocationReceivers() {
        val locationManager = LocationManager
        TelleniaApp.getInstance().registerLocalReceiver(locationStartLoadingReceiver, IntentFilter(locationManager.loadingNotification))
        TelleniaApp.getInstance().registerLocalReceiver(locationLoadedReceiver, IntentFilter(locationManager.loadedNotification))
        TelleniaApp.getInstance().registerLocalReceiver(locationDidNotloadedReceiver, IntentFilter(locationManager.loadFailedNotification))
    }

    private fun unregisteLocationReceivers()  {
        TelleniaApp.getInstance().unregisterLocalReceiver(locationStartLoadingReceiver)
        TelleniaApp.getInstance().unregisterLocalReceiver(locationLoadedReceiver)
        TelleniaApp.getInstance().unregisterLocalReceiver(locationDidNotloadedReceiver)
    }

    // Leaving while a location request still loads drops its receivers too.
    override fun onDestroy() {
        unregisteLocationReceivers()
        super.onDestroy()
    }

    // CurrentAddressItemView.UsedCurrentAddressClickListener
    override fun currentLocaionItemClicked(): Boolean {
        // Returns true when it starts a request or a permission check, and false when a location
        // is already loading.
        if (!loadingLocation) {
            loadingLocation = true
            // The permission callbacks below then either repeat these request steps or reset
            // loadingLocation.
            if  (hasLocationPermission()) {
                registeLocationReceivers()
                val locationManager = LocationManager
                locationManager.locationGranted = true
                locationManager.requestLocation(this)
            }
            else {
                verifyPermissions()
            }
            return true

        }
        return false
    }

    /**
     * Empties the suggestion list and also cancels any pending debounced search, so a search
     * queued before the clear cannot fill the list again.
     */
    private fun clear() {
        adapter.setPlaces(arrayListOf())
        timer?.cancel()
    }

    /**
     * Empties the list without touching the timer.
     */
    private fun clearResult() {
        adapter.setPlaces(arrayListOf())
    }

    private fun reloadSugguestions(query: String) {
        // Whitespace-only queries count as empty.
        if (query.trim().count() == 0) {
            clear()
        }
        else {
            timer?.cancel()
            timer = Timer()
            // The TimerTask runs on the timer's own thread, so the body is passed to
            // ThreadUtils.runInForeground before it touches the adapter views.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    val activity = this@AddAddressActivity
                    ThreadUtils.runInForeground {
                        // Counted before the request is sent so overlapping searches can be told
                        // apart in onResponse.
                        activity.predictionCount++
                        activity.adapter.inputAddressView.showHideLoading(true)
                        // The query JSON is sent as a UTF-8 JSON request body to the places search
                        // call.
                        getQueryJsonObject(query)?.let { json ->
                            RequestBody.create("application/json; charset=utf-8".toMediaType(), json.toString())?.let { body ->
                                RetrofitCallsFactory.getAlgoliaCallFactory().queryAlgoliaPlaces(body).enqueue(object :
                                    Callback<AlgoliaPlaceWrapper> {
                                    override fun onFailure(
                                        call: Call<AlgoliaPlaceWrapper>?,
                                        t: Throwable?
                                    ) {
                                        TelleniaLogger.e(this, "AlgoliaPlace quary failed: ${t?.localizedMessage}")
                                        activity.predictionCount--
                                        if (activity.predictionCount == 0) {
                                            activity.adapter.inputAddressView.showHideLoading(false)
                                        }
                                    }

                                    override fun onResponse(
                                        call: Call<AlgoliaPlaceWrapper>?,
                                        response: Response<AlgoliaPlaceWrapper>?
                                    ) {
                                        // Hides the spinner and shows whatever getValidPlaces
                                        // returns, only for the latest outstanding search.
                                        activity.predictionCount--
                                        if (activity.predictionCount == 0) {
                                            activity.adapter.inputAddressView.showHideLoading(false)
                                            response?.let {
                                                response.body()?.let { wrapper ->
                                                    wrapper.getValidPlaces()?.let {
                                                        activity.adapter.setPlaces(it)
                                                    }

                                                }
                                            }
                                        }
                                    }


                                })
                            }
                        }
                    }
                }
            }, 750) // debounce timeout
        }
    }

    // GoogleApiClient.OnConnectionFailedListener
    override fun onConnectionFailed(result: ConnectionResult) {
        adapter.inputAddressView.showHideLoading(false)
        TelleniaLogger.e(this, "Google Place connection failed:${result.getErrorMessage()}")
    }

    // InputAddressItemView.TextChangeListener
    override fun textChanged(text: String) {
        // Decides on trimmed length: empty clears the query and the list, a single character is
        // ignored, and two or more characters update the query and schedule a search. E.g. " a "
        // trims to one character and does nothing, while "ab" starts the 750 ms countdown.
        when (text.trim().count()) {
            0 -> { // No text
                adapter.query = ""
                clear()
            }
            1 -> { // 1 character
                // no-op
            }
            else -> {
                adapter.query = text.trim()
                reloadSugguestions(text.trim())
            }
        }


    }

        // Selected a prediction
    override fun itemCLicked(view: PredictionItemView) {
        // Uses the same guard as the current-location path; the row's own spinner shows while
        // LocationManager resolves the chosen place. The analytics event below is logged on every
        // click, even when a location is already loading.
        if (!loadingLocation) {
            loadingLocation = true
            registeLocationReceivers()
            view.showHideLoading(true)
            val locationManager = LocationManager
            locationManager.setLocationFromPlace(view.getPlace())
        }
        AnalyticsManager.logEvent("select_predicate_address", null)
    }

    override fun onLocationPermissionDenied() {
        // Broadcasts the auth failure first, then opens the app's system settings page when
        // shouldRequestLocationPermissionFromSystem is true, and finally allows a new attempt.
        TelleniaApp.getInstance().sendLocalBroadcast(Intent(LocationManager.authFailedNotification))
        if (shouldRequestLocationPermissionFromSystem()) {
            // Open application settings
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:co.tellenia.tellenia"))
            startActivity(intent)
        }
        loadingLocation = false
    }

    /**
     * Repeats the request steps of currentLocaionItemClicked once permission arrives;
     * loadingLocation is still true from that click.
     */
    override fun onLocationPermissionGranted() {
        registeLocationReceivers()
        val locationManager = LocationManager
        locationManager.locationGranted = true
        locationManager.requestLocation(this)
    }

    /**
     * Because the header back button also calls onBackPressed, a false canBeClosed blocks both the
     * header button and the system back.
     */
    override fun onBackPressed() {
        if (canBeClosed) {
            super.onBackPressed()
        }
    }
    companion object {
        val CAN_BE_CLOSED = "AddAddressActivityCanBeClosed"
        /**
         * Starts the screen with canBeClosed stored under CAN_BE_CLOSED.
         */
        fun show(context: Context, canBeClosed: Boolean) {
            val intent = Intent(context, AddAddressActivity::class.java)
            intent.putExtra(AddAddressActivity.CAN_BE_CLOSED, canBeClosed)
            context.startActivity(intent)
        }
    }

}
