package co.tellenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import co.tellenia.managers.AnalyticsManager;
import co.tellenia.services.MessagingService;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 30, the background parts: push messages through Firebase Messaging, analytics events through
 * Firebase Analytics, banner and interstitial ads through the ads stand-in.
 */
public class BackgroundTest extends AppTest {

    /** A push as Firebase Messaging hands it on: queued, then the manifest's MESSAGING_EVENT service started. */
    private static void push(Intent intent) {
        new FcmBroadcastProcessor(app()).process(intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
        Intent[] started = new Intent[1];
        waitFor("messaging service started", () -> (started[0] = shadowOf(app()).getNextStartedService()) != null);
        assertEquals(MessagingService.class.getName(), started[0].getComponent().getClassName());
        ServiceController<MessagingService> service = Robolectric.buildService(MessagingService.class, started[0]).create().startCommand(0, 1);
        waitFor("push handled", () -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void pushMessagesAndNewTokensReachTheMessagingService() {
        assertEquals(app().getString(R.string.google_app_id), FirebaseApp.getInstance().getOptions().getApplicationId());
        push(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));
        push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m-1").putExtra("deal", "d-mb-1"));
        // The service ignores the data message: nothing is shown.
        assertEquals(0, shadowOf(app().getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void analyticsExplore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        org.robolectric.shadows.ShadowLog.setLoggable("FA", android.util.Log.VERBOSE);
        org.robolectric.shadows.ShadowLog.setLoggable("FA-SVC", android.util.Log.VERBOSE);
        List<String> events = new CopyOnWriteArrayList<>();
        try {
            java.lang.reflect.Field f = com.google.firebase.analytics.FirebaseAnalytics.class.getDeclaredField("zzc");
            f.setAccessible(true);
            Object z = f.get(com.google.firebase.analytics.FirebaseAnalytics.getInstance(app()));
            java.lang.reflect.Field r = z.getClass().getDeclaredField("zzr");
            r.setAccessible(true);
            java.lang.reflect.Field pp = z.getClass().getDeclaredField("zzp");
            pp.setAccessible(true);
            System.out.println("ZZR " + r.get(z) + " zzp " + pp.get(z));
            com.google.android.gms.internal.measurement.zzk k = (com.google.android.gms.internal.measurement.zzk) r.get(z);
            k.logEvent("app", "direct_event", new Bundle(), true, true, System.currentTimeMillis());
            System.out.println("DIRECT OK");
            java.lang.reflect.Field fwf = k.getClass().getDeclaredField("zza");
            fwf.setAccessible(true);
            final Object fw = fwf.get(k);
            final com.google.android.gms.measurement.internal.zzft ft = ((com.google.android.gms.measurement.internal.zzfw) fw).zzq();
            ft.zza(() -> {
                try {
                    java.lang.reflect.Method m = fw.getClass().getDeclaredMethod("zzac");
                    m.setAccessible(true);
                    System.out.println("ZZAC " + System.currentTimeMillis() + " " + m.invoke(fw));
                } catch (Throwable e) { e.printStackTrace(System.out); }
            });
        } catch (Throwable e) { e.printStackTrace(System.out); }
        AppMeasurementSdk.getInstance(app()).registerOnMeasurementEventListener(
                (origin, name, params, time) -> { System.out.println("ONEVENT " + System.currentTimeMillis() + " " + name); events.add(name + " " + params); });
        System.out.println("REGISTERED " + System.currentTimeMillis());
        Bundle b = new Bundle();
        b.putString("tabName", "x");
        AnalyticsManager.INSTANCE.logEvent("open_tab", b);
        AnalyticsManager.INSTANCE.setUserId("u-1");
        AnalyticsManager.INSTANCE.setUserProperty("prov_code", "ON");
        System.out.println("LOGGED " + System.currentTimeMillis());
        try { waitFor("event", () -> !events.isEmpty()); } catch (Throwable t) {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                System.out.println("THREAD " + e.getKey().getName() + " " + e.getKey().getState());
                for (StackTraceElement el : e.getValue()) System.out.println("    " + el);
            }
            System.out.println("TIMEOUT " + System.currentTimeMillis());
            throw t;
        }
        System.out.println("EVENTS " + events);
        waitFor("props", () -> !AppMeasurementSdk.getInstance(app()).getUserProperties(null, null, false).isEmpty());
        System.out.println("PROPS " + AppMeasurementSdk.getInstance(app()).getUserProperties(null, null, false));
    }
}
