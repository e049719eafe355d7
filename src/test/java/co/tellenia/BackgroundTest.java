/*
 * Exercises the app's background paths through AppTest's helpers. Push intents go to Firebase
 * Messaging's broadcast processor, and the service start it records is then run by hand. Analytics
 * events are collected from a measurement listener while tabs open. Banner checks read each
 * screen's ad container. A background task is checked to end its thread. Each wait goes through
 * waitFor, which idles the main looper so SDK callbacks and network replies can post back.
 */
package co.tellenia;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import co.tellenia.activities.DealsActivity;
import co.tellenia.activities.SettingsActivity;
import co.tellenia.activities.TabActivity;
import co.tellenia.ads.BannerAdsManager;
import co.tellenia.services.MessagingService;
import co.tellenia.utils.ThreadUtils;
import co.tellenia.views.ChainItemView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The background parts: push messages through Firebase Messaging, analytics events through
 * Firebase Analytics, banner and interstitial ads through the ads stand-in.
 */
public class BackgroundTest extends AppTest {

    /** A push as Firebase Messaging hands it on: queued, then the manifest's MESSAGING_EVENT service started. */
    private static void push(Intent intent) {
        // Hands the intent to the Messaging SDK's processor. The processor starts the manifest's
        // messaging service rather than handling the message here, and the test sees that start
        // only through the shadow application's record.
        new FcmBroadcastProcessor(app()).process(intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
        // One-slot array so the lambda can pass out the intent it found; a captured local must be
        // effectively final.
        Intent[] started = new Intent[1];
        waitFor("messaging service started", () -> {
            // Other services (Analytics') may have been started before it.
            while ((started[0] = shadowOf(app()).getNextStartedService()) != null) {
                if ("com.google.firebase.MESSAGING_EVENT".equals(started[0].getAction())) {
                    return true;
                }
            }
            // No messaging start yet, so waitFor idles the looper and polls again until its
            // timeout.
            return false;
        });
        // The manifest must route that action to the app's own MessagingService.
        assertEquals(MessagingService.class.getName(), started[0].getComponent().getClassName());
        // Robolectric starts no services itself, so one is built from the recorded intent, created
        // and given a single start command (flags 0, start id 1).
        ServiceController<MessagingService> service = Robolectric.buildService(MessagingService.class, started[0]).create().startCommand(0, 1);
        // The service stops itself once the message is handled; waiting for that keeps later
        // checks from running before handling ends.
        waitFor("push handled", () -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void pushMessagesAndNewTokensReachTheMessagingService() {
        // A new-token intent first, then a data message carrying a deal id and no notification
        // payload.
        push(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));
        push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m-1").putExtra("deal", "d-mb-1"));
        // The service ignores the data message: nothing is shown.
        assertEquals(0, shadowOf(app().getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void tabsLogTheirOpeningToFirebaseAnalytics() {
        // Install-time permissions a device grants with the app; Analytics checks them again after a second.
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A concurrent list, because the listener may add events from another thread while waitFor
        // reads the list on the test thread.
        List<String> events = new CopyOnWriteArrayList<>();
        // open_tab events are recorded as "open_tab:" plus their tabName parameter, so one name
        // can show which tab was opened.
        AppMeasurementSdk.getInstance(app()).registerOnMeasurementEventListener((origin, name, params, time) ->
                events.add(name.equals("open_tab") ? name + ":" + params.getString("tabName") : name));

        TabActivity tab = splashToTabs();
        waitFor("open_tab event", () -> events.contains("open_tab:Coupons"));
        // The gas tab must log both gas_stations and its own open_tab; containsAll ignores the
        // order they arrive in.
        tab.findViewById(R.id.gas_tab).performClick();
        waitFor("gas tab events", () -> events.containsAll(asList("gas_stations", "open_tab:Gas Prices")));
    }

    /** The banner a screen shows: one AdView from BannerAdsManager's units in its adViewContainer. */
    private static void assertBanner(Activity screen) {
        ViewGroup container = screen.findViewById(R.id.adViewContainer);
        // Exactly one child, so a screen that adds a second banner when it resumes fails here.
        assertEquals(screen + " banners", 1, container.getChildCount());
        String unit = ((AdView) container.getChildAt(0)).getAdUnitId();
        // The unit id must come from either of the manager's two unit lists.
        assertTrue(unit, BannerAdsManager.INSTANCE.getAdUnitArray().contains(unit) || BannerAdsManager.INSTANCE.getAdUnitArray_1().contains(unit));
    }

    @Test
    public void screensShowABannerAndTheSplashGoesOnWithoutAnInterstitial() {
        TabActivity tab = splashToTabs();
        assertBanner(tab);
        tab.findViewById(R.id.settings_tab).performClick();
        assertBanner(next(tab, SettingsActivity.class));
        // The feed has to load before the chain cell that opens the deals screen exists.
        waitFor("home feed", () -> texts(tab.getWindow().getDecorView()).contains("Northern Pizza"));
        find(tab.getWindow().getDecorView(), ChainItemView.class, cell -> texts(cell).contains("Northern Pizza")).findViewById(R.id.chainItemMaskView).performClick();
        assertBanner(next(tab, DealsActivity.class));
    }

    @Test
    public void aBackgroundTaskEndsItsThread() {
        // Written on the background thread and read by the polling lambda; a one-slot array lets
        // the lambda assign it.
        Thread[] ran = {null};
        ThreadUtils.runInBackground(() -> ran[0] = Thread.currentThread());
        // Both parts are needed: the task ran, and its thread ended afterwards rather than staying
        // alive.
        waitFor("task ran and its thread ended", () -> ran[0] != null && !ran[0].isAlive());
    }
}
