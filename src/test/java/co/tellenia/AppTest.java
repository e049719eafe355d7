package co.tellenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import co.tellenia.activities.SplashActivity;
import co.tellenia.activities.TabActivity;
import co.tellenia.dialog.SortDialog;
import co.tellenia.managers.HomeFeedManager;
import co.tellenia.managers.MerchantSessionManager;
import co.tellenia.managers.UserSessionManager;
import co.tellenia.models.RewardsTransaction;
import co.tellenia.network.BaseAPI;
import co.tellenia.network.MerchantsAPI;
import co.tellenia.views.RestaurantsGroupView;
import co.tellenia.views.form.FormTextInput;

import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the app's tests: the local server replacement (stubs/server) on 127.0.0.1 with the app's
 * hosts pointed at it, location permission granted and a device location in Toronto, Ontario.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.TestGeocoder.class)
public abstract class AppTest {
    public static final double LAT = 43.6532, LNG = -79.3832;
    private static int port;
    /** Activities the test started; closed after it, as a user leaving the app would. */
    protected static final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        if (port == 0) {
            port = LocalServer.start(0);
        }
        // Each Robolectric sandbox (one per test configuration) holds its own server.
        String host = "http://127.0.0.1:" + port + "/";
        for (String name : new String[] {"APIHost", "APIBaseURL", "AlgoliaHost", "GasPricesHost"}) {
            System.setProperty(name, host);
        }
    }

    @Before
    public void setUpDevice() throws Exception {
        LocalServer.reset();
        // FileProvider keeps the first test's data folder in a static cache; each test has its own.
        Field fileProviderCache = FileProvider.class.getDeclaredField("sCache");
        fileProviderCache.setAccessible(true);
        ((Map<?, ?>) fileProviderCache.get(null)).clear();
        UserSessionManager.getInstance().localSignOut();
        MerchantSessionManager.getInstance().localSignOut();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        setDeviceLocation(LAT, LNG, "Ontario", "ON", "100 Queen St W", "Toronto", "M5H 2N2");
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
        controllers.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The fix the system location service reports, and the address Geocoder finds for it. */
    protected static void setDeviceLocation(double lat, double lng, String province, String provinceCode,
                                            String street, String city, String postalCode) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = app().getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CANADA);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setThoroughfare(street);
        address.setAddressLine(0, street + ", " + city + ", " + provinceCode + " " + postalCode);
        address.setPostalCode(postalCode);
        address.setCountryCode("CA");
        address.setCountryName("Canada");
        TestGeocoder.addresses = Collections.singletonList(address);
    }

    /** Geocoder answering every app instance with the address of the device location. */
    @Implements(Geocoder.class)
    public static class TestGeocoder {
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    /** Runs the main looper, letting background network calls post back, until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity the given one started last, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, intent != null);
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    /** The controller of an activity the test started. */
    protected static ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError("not started by the test: " + activity);
    }

    /** The first view of the type in the tree, depth first, that the match accepts; null when none. */
    protected static <T extends View> T find(View view, Class<T> type, Predicate<? super T> match) {
        if (type.isInstance(view) && match.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts of a view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** The views of a type in the tree, depth first, that are visible themselves. */
    protected static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The root of the activity's view tree. */
    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the view of that id, which must take the tap, and runs the main looper. */
    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text field of the form input of that id. */
    protected static EditText input(Activity activity, int id) {
        return ((FormTextInput) activity.findViewById(id)).getEditText();
    }

    /** The texts of the dialog shown last while it shows: title, message, buttons. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** Runs the main looper until the dialog shown last shows the text. */
    protected static void waitForDialog(String text) {
        waitFor("dialog " + text, () -> dialogTexts().contains(text));
    }

    /** Taps a button of the dialog shown last. */
    protected static void dialogButton(int which) {
        dialogButton(which, null);
    }

    /**
     * Taps a button of the dialog shown last (the app shows both AppCompat and framework alerts),
     * checking its label unless null; the dialog hands the tap on through the main looper.
     */
    protected static void dialogButton(int which, String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which);
        if (label != null) {
            assertEquals(label, button.getText().toString());
        }
        assertTrue(button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the list row at that adapter position, scrolled into view and laid out. */
    protected static List<String> rowTexts(RecyclerView list, int position) {
        waitFor("row " + position + " shown", () -> {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Signs the user in through the app's session manager. */
    protected static void signIn(String email, String password) {
        UserSessionManager.getInstance().signInWithEmail(email, password);
        waitFor("signed in as " + email, () -> UserSessionManager.getInstance().isSignedIn());
    }

    /** Signs the merchant in through the app's merchant session manager. */
    protected static void merchantSignIn(String email, String password) {
        MerchantSessionManager.getInstance().signInWithEmail(email, password);
        waitFor("merchant signed in as " + email, () -> MerchantSessionManager.getInstance().isSignedIn());
    }

    /** A sale recorded by the signed-in merchant for the customer's QR token, as the merchant's app sends it. */
    @SuppressWarnings("unchecked")
    protected static void sale(String userId, String tokenId, String amount, boolean redemption) {
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userId);
        body.put("tokenId", tokenId);
        body.put("amount", amount);
        body.put("redemption", redemption + "");
        AtomicReference<Object> result = new AtomicReference<>();
        MerchantsAPI.build(RewardsTransaction.class).post("rewards/merchants/transactions", null, body)
                .withCallback(new BaseAPI.Callback<RewardsTransaction>() {
                    @Override
                    public void onResult(RewardsTransaction transaction) {
                        result.set(transaction);
                    }

                    @Override
                    public void onError(Exception e) {
                        result.set(e);
                    }
                });
        waitFor("sale", () -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof RewardsTransaction);
    }

    /** SplashActivity to TabActivity: the stand-in's interstitial load fails (no fill), which lets the splash go on. */
    protected static TabActivity splashToTabs() {
        SplashActivity splash = start(SplashActivity.class, null);
        waitFor("TabActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, TabActivity.class);
    }

    /** The device location as LocationManager stores it once Geocoder has found its address. */
    protected static void locate() {
        co.tellenia.managers.LocationManager.INSTANCE.resolveAddress(new LatLng(LAT, LNG));
    }

    /** TabActivity as SplashActivity leaves it, on a located device, once the home feed shows. */
    protected static TabActivity homeFeed() {
        locate();
        // As the splash does: once a location was requested, the home tab leaves this load to it.
        HomeFeedManager.INSTANCE.fetchHomeFeed(SortDialog.SORT_TYPE.relevance);
        TabActivity tab = start(TabActivity.class, null);
        waitFor("home feed", () -> HomeFeedManager.INSTANCE.isLoaded() && !views(root(tab), RestaurantsGroupView.class).isEmpty());
        return tab;
    }

    /** Runs the action with the host setting pointed at a server answering every call with that status and body. */
    protected static void answeredBy(String host, int status, String body, Runnable action) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String old = System.getProperty(host);
        System.setProperty(host, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            action.run();
        } finally {
            System.setProperty(host, old);
            server.stop(0);
        }
    }

    /** The keyboard class and variation of the form input of that id. */
    protected static int keyboard(Activity activity, int id) {
        return input(activity, id).getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
    }
}
