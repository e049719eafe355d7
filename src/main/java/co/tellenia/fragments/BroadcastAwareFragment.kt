/*
 * Builds on the location-header fragment so that home feed broadcasts drive the screen. A loaded
 * notification calls the subclass's refresh. A failed notification stops the refresh indicator and
 * shows an error dialog. Both receivers are registered in onCreateView and unregistered in
 * onDestroyView, so they only react while a view exists.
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
import co.tellenia.app.TelleniaApp
import co.tellenia.managers.HomeFeedManager

abstract class BroadcastAwareFragment : LocationHeaderFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        TelleniaApp.instance.registerLocalReceiver(refreshReceiver, IntentFilter(HomeFeedManager.loadedNotification))
        TelleniaApp.instance.registerLocalReceiver(errorReceiver, IntentFilter(HomeFeedManager.failedNotification))

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        TelleniaApp.instance.unregisterLocalReceiver(refreshReceiver)
        TelleniaApp.instance.unregisterLocalReceiver(errorReceiver)
    }

    /**
     * Called for every feed-loaded broadcast received while the view exists.
     */
    abstract fun refresh()

    private val refreshReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refresh()
        }
    }

    private val errorReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            hideRefreshIndicator()
            // The message is the "error" string extra. It is null when the intent, its extras or
            // that key is absent.
            HomeFeedManager.showErrorDialog(activity, intent?.extras?.getString("error"))
        }
    }
}
