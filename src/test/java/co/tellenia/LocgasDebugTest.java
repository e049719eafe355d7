package co.tellenia;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import co.tellenia.activities.SplashActivity;
import co.tellenia.app.TelleniaApp;
import co.tellenia.managers.HomeFeedManager;
import co.tellenia.managers.LocationManager;

import org.junit.Test;

public class LocgasDebugTest extends AppTest {
    @Test
    public void debug() throws Exception {
        TelleniaApp.getInstance().registerLocalReceiver(new android.content.BroadcastReceiver() {
            @Override public void onReceive(android.content.Context c, android.content.Intent i) {
                System.out.println("DBG failed: " + i.getStringExtra(LocationManager.INSTANCE.getErrorMessageExtra()));
            }
        }, new android.content.IntentFilter(LocationManager.INSTANCE.getLoadFailedNotification()));
        android.location.LocationManager sys = app().getSystemService(android.location.LocationManager.class);
        System.out.println("DBG providers=" + sys.getProviders(true) + " last=" + sys.getLastKnownLocation("gps"));
        System.out.println("DBG geocoder=" + new android.location.Geocoder(app()).getFromLocation(LAT, LNG, 1));
        SplashActivity splash = start(SplashActivity.class, null);
        long end = System.currentTimeMillis() + 8000;
        try {
            waitFor("x", () -> System.currentTimeMillis() > end || shadowOf(splash).getNextStartedActivity() != null);
        } catch (Throwable t) { }
        System.out.println("DBG hasLocation=" + LocationManager.INSTANCE.hasLocation() + " feedLoaded=" + HomeFeedManager.INSTANCE.isLoaded()
                + " current=" + TelleniaApp.getInstance().getCurrentActivity() + " fg=" + TelleniaApp.getInstance().isForegrounded());
        for (String n : new String[] {"feedLoadCount", "feedFailCount", "adsHandled", "loadingFeed"}) {
            Field f = SplashActivity.class.getDeclaredField(n);
            f.setAccessible(true);
            System.out.println("DBG " + n + "=" + f.get(splash));
        }
    }
}
