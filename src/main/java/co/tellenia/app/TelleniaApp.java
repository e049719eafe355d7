package co.tellenia.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import co.tellenia.activities.TelleniaActivity;
import co.tellenia.ads.InterstitialAdsManager;
import co.tellenia.managers.AnalyticsManager;
import co.tellenia.managers.UserSessionManager;

import com.facebook.applinks.AppLinkData;
import com.google.android.libraries.places.api.Places;

import startup.StartupInitializer;

/**
 * Application entry point; keeps a static handle to itself and tracks foreground state through the
 * lifecycle tracker it registers with in onCreate.
 */
public class TelleniaApp extends MultiDexApplication implements AppLifecycleTracker.LifecycleListener
{
    /** Application instance. */
    public static TelleniaApp instance;
    /**
     * Action names used for the local broadcasts sent on foreground and background changes;
     * receivers must filter on these exact strings.
     */
    public static String foregroundAction = "application_foregrounded";
    public static String backgroundAction = "application_backgrounded";
    /** Current Activity. */
    private TelleniaActivity currentActivity;
    /** Whether the application is currently in the foreground or not. */
    private boolean foregrounded = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any initializer runs so code reached from them can already use getInstance().
        instance = this;

        // Run the startup initialization.
        StartupInitializer.initialize();

        // Initialize the google places SDK
        Places.initialize(getApplicationContext(), "YOUR_GOOGLE_PLACES_API_KEY");

        // Fetch the deferred Facebook App Link data
        AppLinkData.fetchDeferredAppLinkData(
                this,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    }
                }
        );

        // Initialize Analytics Manager.
        AnalyticsManager.INSTANCE.init(this);

        // Register the Lifecycle Listener.
        AppLifecycleTracker.Companion tracker = AppLifecycleTracker.Companion;
        // The tracker is registered before this listener is added, so callbacks can only begin
        // once both calls have been made.
        tracker.registerWith(this);
        tracker.addListener(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static TelleniaApp getInstance() {
        return instance;
    }

    /**
     * Reads through the static instance, so every caller sees the same value whichever reference
     * it uses.
     */
    public TelleniaActivity getCurrentActivity() {
        return getInstance().currentActivity;
    }

    public void setCurrentActivity(TelleniaActivity currentActivity) {
        getInstance().currentActivity = currentActivity;
    }

    /**
     * Mode 0 opens the file as private to the app; the file name must stay the same or stored
     * values are no longer found.
     */
    public SharedPreferences getPreferences() {
        return getInstance().getSharedPreferences("FoodFunPreferences", MODE_PRIVATE);
    }

    /**
     * Informs the listener that TelleniaApp went in **background**.
     */
    @Override
    public void onBackground() {
        // The broadcast is sent before the flag is cleared, so a receiver calling isForegrounded()
        // during delivery still sees true.
        this.sendLocalBroadcast(new Intent(TelleniaApp.backgroundAction));
        this.foregrounded = false;

        // Clear the pending execution on sign in.
        UserSessionManager sessionManager = UserSessionManager.getInstance();
        // Any action queued to run after sign-in is dropped once the app leaves the foreground.
        sessionManager.clearExecutionOnSignIn();
    }

    /**
     * Informs the listener that TelleniaApp is now in **foreground**.
     */
    @Override
    public void onForeground(Activity activity) {
        // Sent before the flag is set, so a receiver calling isForegrounded() during delivery
        // still sees false.
        this.sendLocalBroadcast(new Intent(TelleniaApp.foregroundAction));
        this.foregrounded = true;

        // Preload Interstitial ad.
        InterstitialAdsManager.INSTANCE.preloadInterstitialAd(activity);
    }

    /**
     * Return whether the Application is foregrounded or not.
     *
     * @return boolean indicating if the Application is foregrounded/active or not.
     */
    public boolean isForegrounded() {
        return this.foregrounded;
    }

    /**
     * Register receiver to the local broadcast manager.
     *
     * @param receiver Involved receiver.
     * @param intentFilter Intent filter to respond to.
     */
    public void registerLocalReceiver (BroadcastReceiver receiver, IntentFilter intentFilter) {
        // Broadcasts stay inside this process; each receiver registered here must be removed with
        // unregisterLocalReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * Send a new local broadcast.
     *
     * @param intent Intent to broadcast.
     */
    public void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Unregister local receiver.
     *
     * @param receiver Involved receiver.
     */
    public void unregisterLocalReceiver (BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

}
