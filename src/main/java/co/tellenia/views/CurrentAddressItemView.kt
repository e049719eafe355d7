package co.tellenia.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import co.tellenia.R
import co.tellenia.app.TelleniaApp
import co.tellenia.managers.LocationManager

/**
 * "Use current location" row that shows a spinner while a location request started by its click is
 * running.
 */
class CurrentAddressItemView(context: Context) : FrameLayout(context) {
    private lateinit var listener: UsedCurrentAddressClickListener

    init {
        init()
    }

    /**
     * The loading receiver only shows the spinner. The three ending receivers (loaded, load
     * failed, auth failed) each hide it and drop all four registrations, so each click listens for
     * a single request.
     */
    private val locationStartLoadingReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?
            ) {
                showHideLoading(true)
            }
        }
    private val locationLoadedReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?
            ) {
                showHideLoading(false)
                unRegisterReceivers()
            }
        }
    private val locationDidNotloadedReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?
            ) {
                showHideLoading(false)
                unRegisterReceivers()
            }
        }
    private val locationDidNotAuthReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?
            ) {
                showHideLoading(false)
                unRegisterReceivers()
            }
        }

    private fun registerReceivers() {
        TelleniaApp.getInstance()
            .registerLocalReceiver(
                locationStartLoadingReceiver,
                IntentFilter(LocationManager.loadingNotification)
            )
        TelleniaApp.getInstance()
            .registerLocalReceiver(
                locationLoadedReceiver,
                IntentFilter(LocationManager.loadedNotification)
            )
        TelleniaApp.getInstance()
            .registerLocalReceiver(
                locationDidNotloadedReceiver,
                IntentFilter(LocationManager.loadFailedNotification)
            )
        TelleniaApp.getInstance()
            .registerLocalReceiver(
                locationDidNotAuthReceiver,
                IntentFilter(LocationManager.authFailedNotification)
            )
    }

    private fun unRegisterReceivers() {
        TelleniaApp.getInstance().unregisterLocalReceiver(locationStartLoadingReceiver)
        TelleniaApp.getInstance().unregisterLocalReceiver(locationLoadedReceiver)
        TelleniaApp.getInstance().unregisterLocalReceiver(locationDidNotloadedReceiver)
        TelleniaApp.getInstance().unregisterLocalReceiver(locationDidNotAuthReceiver)
    }

    fun init() {
        LayoutInflater.from(getContext()).inflate(R.layout.use_current_location_item_view, this, true)
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        findViewById<View>(R.id.currentLocationMaskView).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Registering before the listener runs means a loading broadcast sent during
                    // the call is still caught.
                    registerReceivers()
                    // A false return means no location request was started, so the receivers are
                    // removed at once. listener is lateinit, so clicking before
                    // setCurrentAddressListener throws.
                    if (!listener.currentLocaionItemClicked()) {
                        unRegisterReceivers()
                    }
                }
            })
    }

    fun setCurrentAddressListener(listener: UsedCurrentAddressClickListener) {
        this.listener = listener
    }

    /**
     * INVISIBLE keeps the spinner's space reserved, so the row layout does not shift.
     */
    fun showHideLoading(show: Boolean) {
        findViewById<ProgressBar>(R.id.predictionIndicator).setVisibility(
            if (show) View.VISIBLE
            else View.INVISIBLE
        )
    }

    interface UsedCurrentAddressClickListener {
        fun currentLocaionItemClicked(): Boolean
    }
}
