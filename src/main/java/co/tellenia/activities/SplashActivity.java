/*
 * Shows a progress screen while it obtains a location and then the home feed, and finally moves on
 * to TabActivity. Control moves through local broadcasts registered in onCreate: a location
 * success or a sign-out calls reload, which fetches the feed by relevance and may present an
 * interstitial ad, and the feed result goes to onFeedLoaded or onError. A failed location falls
 * back to a backed-up location, or else offers a retry or a manual address. Leaving for
 * TabActivity needs both a counted feed load and a separate onFeedLoaded(true) call, in either
 * order.
 */
package co.tellenia.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import co.tellenia.R;
import co.tellenia.ads.InterstitialAdsManager;
import co.tellenia.app.TelleniaApp;
import co.tellenia.dialog.SortDialog;
import co.tellenia.managers.HomeFeedManager;
import co.tellenia.managers.LocationManager;
import co.tellenia.utils.AlertDialogUtils;

import org.jetbrains.annotations.Nullable;

public class SplashActivity extends LocationPermissionActivity {
    /**
     * Preference key marking that the location explanation has already been shown once on this
     * install.
     */
    private static final String hasLocationExplainationOkBeenSelected = "hasLocationOkBeenSelected";

    private ProgressBar progressBar;
    /**
     * Becomes true once reload has started a feed fetch; read by other code through isLoadingFeed.
     */
    private boolean loadingFeed = false;

    @Override
    protected int getContentViewId() {
        return R.layout.splash_activity;
    }

    public boolean isLoadingFeed() {
        return loadingFeed;
    }

    /**
     * Both a fresh location and a sign-out restart the feed load from scratch through reload.
     */
    protected BroadcastReceiver locationLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    private BroadcastReceiver locationDidNotLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager locationManager = LocationManager.INSTANCE;

            // With a backed-up location the app restores it instead of showing an error; only
            // without one is the user asked to retry the lookup or enter an address by hand.
            if (locationManager.hasBackup()) {
                locationManager.restoreLocation(SplashActivity.this);
            } else {
                String errorMessage = intent.getStringExtra(locationManager.getErrorMessageExtra());
                AlertDialogUtils.alert(
                    getActivity(),
                    getString(R.string.unable_to_locate),
                    errorMessage,
                    new AlertDialogUtils.DialogButton(getString(R.string.try_it_again), (dialogInterface, i) ->
                        LocationManager.INSTANCE.requestLocation(getActivity())),
                    new AlertDialogUtils.DialogButton(getString(R.string.enter_address_manually), (dialogInterface, i ) ->
                        AddAddressActivity.Companion.show(getActivity(), false))
                );
            }
        }
    };

    private BroadcastReceiver userDidSignOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    private BroadcastReceiver homeFeedLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onFeedLoaded(false);
        }
    };

    private BroadcastReceiver homeFeedDidNotLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onError(intent);
        }
    };

    /**
     * Every receiver added here must also be removed in unregisterReceiver, which runs on destroy
     * and again just before moving to TabActivity, so late broadcasts cannot reach this screen.
     */
    private void registerReceiver() {
        LocationManager locationManager = LocationManager.INSTANCE;
        TelleniaApp.getInstance().registerLocalReceiver(locationLoadedReceiver, new IntentFilter(locationManager.getLoadedNotification()));
        TelleniaApp.getInstance().registerLocalReceiver(locationDidNotLoadReceiver, new IntentFilter(locationManager.getLoadFailedNotification()));

        TelleniaApp.getInstance().registerLocalReceiver(userDidSignOutReceiver, new IntentFilter("UserOnSignOutEventIntent"));

        HomeFeedManager homeFeedManager = HomeFeedManager.INSTANCE;
        TelleniaApp.getInstance().registerLocalReceiver(homeFeedLoadedReceiver, new IntentFilter(homeFeedManager.getLoadedNotification()));
        TelleniaApp.getInstance().registerLocalReceiver(homeFeedDidNotLoadReceiver, new IntentFilter(homeFeedManager.getFailedNotification()));
    }

    private void unregisterReceiver() {
        TelleniaApp.getInstance().unregisterLocalReceiver(locationLoadedReceiver);
        TelleniaApp.getInstance().unregisterLocalReceiver(locationDidNotLoadReceiver);

        TelleniaApp.getInstance().unregisterLocalReceiver(userDidSignOutReceiver);

        TelleniaApp.getInstance().unregisterLocalReceiver(homeFeedLoadedReceiver);
        TelleniaApp.getInstance().unregisterLocalReceiver(homeFeedDidNotLoadReceiver);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerReceiver();

        progressBar = findViewById(R.id.progress_bar);
        hideStatusBar(false);
        progressBar.setVisibility(View.VISIBLE);

        // With permission already granted the location request starts at once; otherwise the user
        // is first asked for permission, either through the explanation or directly.
        if (hasLocationPermission()) {
            LocationManager locationManager = LocationManager.INSTANCE;
            locationManager.setLocationGranted(true);
            locationManager.requestLocation(this);
        } else {
            // On the first launch without permission this shows the explanation and stores the
            // flag with commit, which writes synchronously; every later launch skips to
            // verifyPermissions.
            if (!TelleniaApp.getInstance().getPreferences().getBoolean(hasLocationExplainationOkBeenSelected, false)) {
                alertForLocationPermission();
                TelleniaApp.getInstance().getPreferences().edit().putBoolean(hasLocationExplainationOkBeenSelected, true).commit();
            } else {
                verifyPermissions();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void reload() {
        // Resetting both counters lets a retry count its load and its failures fresh, so a new
        // first failure can show the alert again.
        feedLoadCount = 0;
        feedFailCount = 0;
        HomeFeedManager.INSTANCE.fetchHomeFeed(SortDialog.SORT_TYPE.relevance);
        loadingFeed = true;
        InterstitialAdsManager adsManager = InterstitialAdsManager.INSTANCE;
        // The interstitial is shown only if one has already loaded; otherwise the feed fetch goes
        // on without it.
        if (adsManager.isAdsLoaded()) {
            adsManager.presentInterstitialAd(this);
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    private int feedLoadCount = 0, feedFailCount = 0;
    private boolean adsHandled = false;

    /**
     * true marks ads handled and false counts a feed load. Example: a feed load gives
     * feedLoadCount 1 but adsHandled false, so it waits; a later onFeedLoaded(true) meets both
     * conditions and moves on to TabActivity.
     */
    public void onFeedLoaded(boolean hasAdsBeenHandled) {
        if (hasAdsBeenHandled) {
            adsHandled = true;
        } else {
            ++feedLoadCount;
        }
        if (feedLoadCount >= 1 && adsHandled) {
            // Receivers go first, so no broadcast can arrive while the activity is finishing.
            unregisterReceiver();
            progressBar.setVisibility(View.GONE);
            Intent intent = new Intent(this, TabActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void onError(Intent intent) {
        String message = intent.getStringExtra("error");
        ++feedFailCount;
        // Only the first failure since the last reload shows the Retry alert; a second failure
        // gives feedFailCount 2 and stays silent until Retry calls reload and resets the counter.
        if (feedFailCount == 1) {
            progressBar.setVisibility(View.GONE);
            AlertDialogUtils.alert(
                this,
                "Failed to load",
                message,
                new AlertDialogUtils.DialogButton(
                    "Retry",
                    (dialogInterface, i) -> reload()
                ),
                null
            );
        }
    }

    @Override
    public void onLocationPermissionDenied() {
        LocationManager locationManager = LocationManager.INSTANCE;
        // A restored location avoids the manual prompt; the auth-failed broadcast below goes out
        // whether or not a location was found.
        locationManager.restoreLocation(this);
        if (!locationManager.hasLocation()) {
            AlertDialogUtils.alert(
                this,
                getString(R.string.enter_address),
                getString(R.string.please_enter_address_manually),
                (dialogInterface, i) -> AddAddressActivity.Companion.show(SplashActivity.this, false)
            );
        }
        TelleniaApp.getInstance().sendLocalBroadcast(new Intent(locationManager.getAuthFailedNotification()));
    }

    @Override
    public void onLocationPermissionGranted() {
        LocationManager locationManager = LocationManager.INSTANCE;
        locationManager.setLocationGranted(true);
        locationManager.requestLocation(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs right after onCreate and again whenever the screen comes back; the isRequesting
        // check keeps it from starting a second request while one is still running.
        if (hasLocationPermission()) {
            LocationManager locationManager = LocationManager.INSTANCE;
            if (!locationManager.isRequesting()) {
                locationManager.setLocationGranted(true);
                locationManager.requestLocation(this);
            }
        }
    }
}
