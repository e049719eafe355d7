/*
 * Counts started activities and tells registered listeners when the app goes from zero started
 * activities to one (foreground) and back to zero (background). A single private instance is
 * registered with the Application through registerWith, and listeners are added through the
 * companion. A listener added later only hears about transitions that happen after it is added.
 */
package co.tellenia.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {

    interface LifecycleListener {
        fun onBackground()
        fun onForeground(activity: Activity?)
    }

    companion object{
        /**
         * This shared tracker is reachable only through the companion's functions.
         */
        private val instance =    AppLifecycleTracker()

        fun addListener (listener: LifecycleListener){
            instance.addListener(listener)
        }

        fun registerWith (application: Application) =  application.registerActivityLifecycleCallbacks(instance)
    }

    /**
     * Listeners are never removed here and are called in the order they were added.
     */
    private val listeners = ArrayList<LifecycleListener>()
    // Number of currently started activities; 0 means the app is in the background.
    private var activityCount = 0

    private fun addListener(listener: LifecycleListener) {
        listeners.add(listener)
    }

    private fun dispatchBackground() {
        for (listener in listeners) listener.onBackground()
    }

    private fun dispatchForeground(activity: Activity?) {
        for (listener in listeners) listener.onForeground(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        // Foreground is sent only on the step from 0 to 1, before the count rises. Moving between
        // two activities starts B before A stops, so the count goes 1, 2, 1 and no event fires.
        if (activityCount == 0) dispatchForeground(activity)
        activityCount++
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        // Background is sent only when the last started activity stops.
        activityCount--
        if (activityCount == 0) dispatchBackground()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
