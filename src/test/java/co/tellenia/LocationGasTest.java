package co.tellenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import co.tellenia.activities.AddAddressActivity;
import co.tellenia.activities.MapActivity;
import co.tellenia.activities.SplashActivity;
import co.tellenia.activities.TabActivity;
import co.tellenia.activities.WebViewActivity;
import co.tellenia.managers.LocationManager;
import co.tellenia.models.SavedLocation;
import co.tellenia.views.GasItemView;
import co.tellenia.views.InputAddressItemView;
import co.tellenia.views.LocationDropDownButton;
import co.tellenia.views.PredictionItemView;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 4, setting the location (AddAddressActivity: typed search, a picked suggestion, the device
 * location through the permission flow, the Canada-only check), and job 10, gas prices (the gas tab
 * of TabActivity).
 */
@Config(shadows = LocationGasTest.DeviceGeocoder.class)
public class LocationGasTest extends AppTest {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Locale locale = Locale.getDefault();

    /**
     * Robolectric's ShadowGeocoder keeps its addresses per Geocoder, so the one AppTest sets never
     * reaches the Geocoder that LocationManager makes; this one answers every Geocoder alike.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
        }
    }

    @Override
    @Before
    public void setUpDevice() throws IOException {
        LocalServer.reset();
        shadowOf(app()).grantPermissions(LOCATION);
        setDeviceLocation(LAT, LNG, "Ontario", "ON", "100 Queen St W", "Toronto", "M5H 2N2");
    }

    /** As AppTest's, with the address going to DeviceGeocoder. */
    protected static void setDeviceLocation(double lat, double lng, String province, String provinceCode,
                                            String street, String city, String postalCode) {
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        android.location.LocationManager system = app().getSystemService(android.location.LocationManager.class);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(system).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CANADA);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setThoroughfare(street);
        address.setAddressLine(0, street + ", " + city + ", " + provinceCode + " " + postalCode);
        address.setPostalCode(postalCode);
        address.setCountryCode("CA");
        DeviceGeocoder.addresses = Collections.singletonList(address);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void splashWithoutALocationLetsTheUserPickATypedAddress() {
        android.location.LocationManager system = app().getSystemService(android.location.LocationManager.class);
        shadowOf(system).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, null);
        SplashActivity splash = start(SplashActivity.class, null);
        tap(waitForDialog("Current location is empty"), DialogInterface.BUTTON_NEGATIVE);
        AddAddressActivity add = next(splash, AddAddressActivity.class);
        add.onBackPressed();
        assertFalse("opened from splash, the screen can't be closed", add.isFinishing());

        // Clearing the field drops the search still waiting out its 750 ms.
        EditText field = add.findViewById(R.id.addAddressEditTextView);
        View spinner = views(add.getWindow().getDecorView(), InputAddressItemView.class).get(0).findViewById(R.id.predictionIndicator);
        field.setText("Calgary");
        field.setText("");
        long end = System.currentTimeMillis() + 1500;
        waitFor("the debounce time", () -> System.currentTimeMillis() > end);
        assertTrue(views(add.getWindow().getDecorView(), PredictionItemView.class).isEmpty());
        assertTrue(spinner.getVisibility() != View.VISIBLE);

        // A failed search stops the spinner and later searches still show their suggestions.
        String host = System.getProperty("AlgoliaHost");
        System.setProperty("AlgoliaHost", "http://127.0.0.1:1/");
        try {
            field.setText("Queen");
            waitFor("search sent", () -> spinner.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("AlgoliaHost", host);
        }
        waitFor("failed search over", () -> spinner.getVisibility() != View.VISIBLE);
        field.setText("100 Queen");
        waitFor("suggestions", () -> texts(add.getWindow().getDecorView()).contains("100 Queen St W , Toronto , Ontario M5H 2N2"));

        for (PredictionItemView row : views(add.getWindow().getDecorView(), PredictionItemView.class)) {
            if (row.getPlace().getStreetAddress().equals("100 Queen St W")) {
                row.findViewById(R.id.predictItemMaskView).performClick();
            }
        }
        waitFor("address screen closed", add::isFinishing);
        SavedLocation location = LocationManager.INSTANCE.getCurrentLocation();
        assertEquals("100 Queen St W", location.getStreet());
        assertEquals("ON", location.getProvince());
        assertTrue("saved", LocationManager.INSTANCE.hasBackup());
        waitFor("splash reloads the feed and moves on", () -> shadowOf(splash).getNextStartedActivity() != null);
    }

    @Test
    public void currentLocationAsksForPermissionAndTakesCanadaOnly() {
        TabActivity tab = tabs();
        shadowOf(app()).denyPermissions(LOCATION);
        setDeviceLocation(47.6205, -122.3493, "Washington", "WA", "400 Broad St", "Seattle", "98109");
        View home = tab.getSupportFragmentManager().findFragmentByTag("TAG_COUPONS").getView();
        views(home, LocationDropDownButton.class).get(0).performClick();
        AddAddressActivity add = next(tab, AddAddressActivity.class);
        View useCurrent = add.findViewById(R.id.currentLocationMaskView);

        useCurrent.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(add).getLastRequestedPermission();
        assertEquals(add.getPermissionRequestCode(), request.requestCode);
        add.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("a quick refusal opens the app's settings", Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(add).getNextStartedActivity().getAction());

        useCurrent.performClick();
        shadowOf(app()).grantPermissions(LOCATION);
        request = shadowOf(add).getLastRequestedPermission();
        add.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Dialog alert = waitForDialog("Unable to locate you. Sorry, Tellenia is only available in Canada..");
        tap(alert, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(add.isFinishing());

        setDeviceLocation(43.6426, -79.3871, "Ontario", "ON", "290 Bremner Blvd", "Toronto", "M5V 3L9");
        useCurrent.performClick();
        waitFor("address screen closed", add::isFinishing);
        waitFor("header shows the new street", () -> texts(home).contains("290 Bremner Blvd"));
    }

    @Test
    public void gasTabListsStationsByEstimatedCost() {
        TabActivity tab = tabs();
        // Coordinates go into the page address the same in every language.
        Locale.setDefault(Locale.CANADA_FRENCH);
        tab.findViewById(R.id.gas_tab).performClick();
        tap(waitForDialog("Gas Prices (Beta)"), DialogInterface.BUTTON_NEGATIVE);

        Fragment gas = tab.getSupportFragmentManager().findFragmentByTag("TAG_GAS");
        View root = gas.getView();
        waitFor("stations", () -> views(root, GasItemView.class).size() == 4);
        List<String> addresses = new ArrayList<>();
        for (GasItemView row : views(root, GasItemView.class)) {
            addresses.add(row.getItem().getAddress());
        }
        assertEquals(Arrays.asList("1200 Bloor St W", "55 Lake Shore Blvd E", "300 Spadina Ave", "2900 Yonge St"), addresses);
        GasItemView cheapest = views(root, GasItemView.class).get(0);
        assertEquals(Arrays.asList("Prairie Petro", "1200 Bloor St W, Toronto", "4,5 km", "147,9", "¢", "5 hours ago"), texts(cheapest));

        cheapest.findViewById(R.id.gasItemMaskView).performClick();
        Intent map = shadowOf(tab).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());

        root.findViewById(R.id.headerRightButton).performClick();
        Intent tips = shadowOf(tab).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tips.getComponent().getClassName());
    }

    /** Splash on the device location, then the tab screen it opens. */
    private static TabActivity tabs() {
        SplashActivity splash = start(SplashActivity.class, null);
        waitFor("TabActivity", () -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
        return next(splash, TabActivity.class);
    }

    private static Dialog waitForDialog(String text) {
        waitFor("dialog " + text, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a dialog button; the dialog hands the tap on through the main looper. */
    private static void tap(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> List<T> views(View view, Class<T> type) {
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
}
