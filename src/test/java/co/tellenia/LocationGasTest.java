/*
 * Drives the location and gas screens under Robolectric with helpers inherited from AppTest, such
 * as start, next, waitFor, waitForDialog, dialogButton, views and texts. Tests that need a device
 * position set it first with setDeviceLocation. Permission tests deny or grant both location
 * permissions before clicking. Some tests change process-wide state: the default locale, system
 * properties and TestGeocoder.addresses. The locale is restored after every test in restoreLocale,
 * and the other values are restored inline. Results that arrive asynchronously are polled with
 * waitFor rather than read at once.
 */
package co.tellenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import adapters.GasListAdapter;

import co.tellenia.activities.AddAddressActivity;
import co.tellenia.activities.MapActivity;
import co.tellenia.activities.SplashActivity;
import co.tellenia.activities.TabActivity;
import co.tellenia.activities.WebViewActivity;
import co.tellenia.managers.LocationManager;
import co.tellenia.models.GasStation;
import co.tellenia.models.SavedLocation;
import co.tellenia.network.GasSatationFeedClient;
import co.tellenia.views.GasItemView;
import co.tellenia.views.InputAddressItemView;
import co.tellenia.views.LocationDropDownButton;
import co.tellenia.views.PredictionItemView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * Setting the location (AddAddressActivity: typed search, a picked suggestion, the device
 * location through the permission flow, the Canada-only check), and gas prices (the gas tab
 * of TabActivity).
 */
public class LocationGasTest extends AppTest {
    /**
     * Both location permissions are denied or granted together, so the app sees either neither or
     * both.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * JUnit builds a fresh instance for each test method, so this captures the default locale as
     * each test begins, before any test changes it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Locale.setDefault is JVM-wide, so without this the French-Canadian default set by the
        // gas test would leak into later tests' number formatting.
        Locale.setDefault(locale);
    }

    @Test
    public void splashWithoutALocationLetsTheUserPickATypedAddress() {
        android.location.LocationManager system = app().getSystemService(android.location.LocationManager.class);
        // A null last-known GPS fix leaves the splash screen with no current location, which is
        // the case the "Current location is empty" dialog covers.
        shadowOf(system).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, null);
        SplashActivity splash = start(SplashActivity.class, null);
        waitForDialog("Current location is empty");
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        AddAddressActivity add = next(splash, AddAddressActivity.class);
        add.onBackPressed();
        assertFalse("opened from splash, the screen can't be closed", add.isFinishing());

        // Clearing the field drops the search still waiting out its 750 ms.
        EditText field = add.findViewById(R.id.addAddressEditTextView);
        // The first InputAddressItemView holds the progress indicator shown while a search runs.
        // It is kept here to check that the spinner is hidden after cancelled and failed searches.
        View spinner = views(add.getWindow().getDecorView(), InputAddressItemView.class).get(0).findViewById(R.id.predictionIndicator);
        // Typing then clearing at once means the Calgary search timer is still pending when the
        // field empties.
        field.setText("Calgary");
        field.setText("");
        // Only after the wall-clock wait does an empty suggestion list prove that the Calgary
        // search was dropped rather than not yet run.
        waitOutDebounce();
        assertTrue(views(add.getWindow().getDecorView(), PredictionItemView.class).isEmpty());
        assertTrue(spinner.getVisibility() != View.VISIBLE);

        // A failed search (nothing listens on port 1) doesn't keep later suggestions from showing.
        String host = System.getProperty("AlgoliaHost");
        // Nothing listens on loopback port 1, so the connection is refused quickly.
        System.setProperty("AlgoliaHost", "http://127.0.0.1:1/");
        try {
            field.setText("Queen");
            waitOutDebounce();
        } finally {
            // This restore sits in finally so that a failed wait can't leave the broken host for
            // later tests.
            System.setProperty("AlgoliaHost", host);
        }
        assertTrue(spinner.getVisibility() != View.VISIBLE);
        field.setText("100 Queen");
        // Suggestion rows join street, city, province and postal code with " , " between them.
        waitFor("suggestions", () -> texts(add.getWindow().getDecorView()).contains("100 Queen St W , Toronto , Ontario M5H 2N2"));

        for (PredictionItemView row : views(add.getWindow().getDecorView(), PredictionItemView.class)) {
            // The suggestion is picked by street rather than by position, because the order of
            // suggestions isn't asserted.
            if (row.getPlace().getStreetAddress().equals("100 Queen St W")) {
                row.findViewById(R.id.predictItemMaskView).performClick();
            }
        }
        waitFor("address screen closed", add::isFinishing);
        SavedLocation location = LocationManager.INSTANCE.getCurrentLocation();
        assertEquals("100 Queen St W", location.getStreet());
        // The row showed "Ontario", but the saved location holds the two-letter code "ON".
        assertEquals("ON", location.getProvince());
        assertTrue("saved", LocationManager.INSTANCE.hasBackup());
        assertTrue("splash reloads the feed", splash.isLoadingFeed());
    }

    @Test
    public void currentLocationAsksForPermissionAndTakesCanadaOnly() {
        TabActivity tab = homeFeed();
        shadowOf(app()).denyPermissions(LOCATION);
        // Seattle is outside Canada. After permission is granted, this fix must fail the
        // Canada-only check.
        setDeviceLocation(47.6205, -122.3493, "Washington", "WA", "400 Broad St", "Seattle", "98109");
        // The coupons fragment's view holds the drop-down button and, at the end of the test, the
        // new street.
        View home = tab.getSupportFragmentManager().findFragmentByTag("TAG_COUPONS").getView();
        views(home, LocationDropDownButton.class).get(0).performClick();
        AddAddressActivity add = next(tab, AddAddressActivity.class);
        View useCurrent = add.findViewById(R.id.currentLocationMaskView);

        useCurrent.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(add).getLastRequestedPermission();
        assertEquals(add.getPermissionRequestCode(), request.requestCode);
        // Robolectric records permission requests but never answers them, so the test calls the
        // result callback itself, here with a denial.
        add.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("a quick refusal opens the app's settings", Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(add).getNextStartedActivity().getAction());

        useCurrent.performClick();
        // Granting in the shadow application before answering makes the app's later permission
        // checks pass, so the location can actually be read.
        shadowOf(app()).grantPermissions(LOCATION);
        request = shadowOf(add).getLastRequestedPermission();
        add.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        waitForDialog("Unable to locate you. Sorry, Tellenia is only available in Canada.");
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Dismissing the refusal dialog leaves the address screen open for another try.
        assertFalse(add.isFinishing());

        setDeviceLocation(43.6426, -79.3871, "Ontario", "ON", "290 Bremner Blvd", "Toronto", "M5V 3L9");
        // Permission is already granted, so this click goes straight to reading the Toronto fix,
        // which passes the check and closes the screen.
        useCurrent.performClick();
        waitFor("address screen closed", add::isFinishing);
        waitFor("header shows the new street", () -> texts(home).contains("290 Bremner Blvd"));
    }

    @Test
    public void gasTabListsStationsByEstimatedCost() {
        TabActivity tab = homeFeed();
        // Coordinates go into the page address the same in every language.
        Locale.setDefault(Locale.CANADA_FRENCH);
        tab.findViewById(R.id.gas_tab).performClick();
        waitForDialog("Gas Prices (Beta)");
        dialogButton(DialogInterface.BUTTON_NEGATIVE);

        Fragment gas = tab.getSupportFragmentManager().findFragmentByTag("TAG_GAS");
        View root = gas.getView();
        // The adapter is read directly, so the station order is checked independently of which
        // rows happen to be laid out.
        GasListAdapter list = (GasListAdapter) ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter();
        waitFor("stations", () -> list.getItems().size() == 4);
        List<String> addresses = new ArrayList<>();
        for (GasStation station : list.getItems()) {
            addresses.add(station.getAddress());
        }
        assertEquals(Arrays.asList("1200 Bloor St W", "55 Lake Shore Blvd E", "300 Spadina Ave", "2900 Yonge St"), addresses);
        GasItemView cheapest = views(root, GasItemView.class).get(0);
        // Texts in view order are brand, address with city, distance, price in cents, the cent
        // sign and the age of the price.
        assertEquals(Arrays.asList("Prairie Petro", "1200 Bloor St W, Toronto", "4,5 km", "147,9", "¢", "5 hours ago"), texts(cheapest));

        cheapest.findViewById(R.id.gasItemMaskView).performClick();
        Intent map = shadowOf(tab).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());

        root.findViewById(R.id.headerRightButton).performClick();
        Intent tips = shadowOf(tab).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tips.getComponent().getClassName());
    }

    /** The 750 ms search delay runs on a java.util.Timer, on the wall clock, not the looper's. */
    private static void waitOutDebounce() {
        // Twice the 750 ms delay, so any pending search has fired by the time the wait ends.
        long end = System.currentTimeMillis() + 1500;
        // Advancing Robolectric's looper clock alone would never fire a java.util.Timer, so this
        // polls the real clock.
        waitFor("the search delay", () -> System.currentTimeMillis() > end);
    }

    /** Leaving the address screen while the device location loads leaves no receiver behind. */
    @Test
    public void leavingWhileTheLocationLoadsDropsItsAnswer() {
        setDeviceLocation(47.6205, -122.3493, "Washington", "WA", "400 Broad St", "Seattle", "98109");
        AddAddressActivity add = start(AddAddressActivity.class, null);
        add.findViewById(R.id.currentLocationMaskView).performClick();
        add.onBackPressed();
        // Tearing the screen down fully, before the Seattle answer arrives, is what leaves the
        // lookup's answer with no screen to go to.
        controller(add).pause().stop().destroy();
        // Once LocationManager stops locating, the answer has been delivered. A Seattle answer
        // reaching the destroyed screen would show the Canada-only dialog, so no dialog may exist.
        waitFor("location answered", () -> !LocationManager.INSTANCE.isLocating());
        assertTrue(dialogTexts().toString(), dialogTexts().isEmpty());
    }

    @Test
    public void aPlaceTheGeocoderCannotFindAndAPageWithoutItsScriptEndAreReported() throws Exception {
        List<Address> found = TestGeocoder.addresses;
        // TestGeocoder.addresses is static and shared by all tests. Setting it to null makes the
        // geocoder find nothing, and the saved list is put back right after the dialog.
        TestGeocoder.addresses = null;
        AddAddressActivity add = start(AddAddressActivity.class, null);
        click(add, R.id.currentLocationMaskView);
        waitForDialog("Unable to locate you. No address found..");
        TestGeocoder.addresses = found;

        TabActivity tab = homeFeed();
        // GasPricesHost answers 200 with a page whose script is cut off after the state
        // assignment, so price parsing fails while the gas tab loads.
        answeredBy("GasPricesHost", 200, "<html><script>window.__APOLLO_STATE__ = {};", () -> {
            tab.findViewById(R.id.gas_tab).performClick();
            waitForDialog("Unable to load gas price, please try it again later.");
        });
        // Parses the same truncated script directly, then checks that no Rhino Context is still
        // entered on this thread, where it would carry into later parses.
        new GasSatationFeedClient(0).parseGasPrice("window.__APOLLO_STATE__ = {};");
        assertNull("Rhino context left entered", org.mozilla.javascript.Context.getCurrentContext());
    }

    @Test
    public void aGasRowReboundToAStationWithoutALogoShowsThePlaceholder() {
        TabActivity tab = homeFeed();
        tab.findViewById(R.id.gas_tab).performClick();
        waitForDialog("Gas Prices (Beta)");
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        View root = tab.getSupportFragmentManager().findFragmentByTag("TAG_GAS").getView();
        waitFor("a station", () -> !views(root, GasItemView.class).isEmpty());
        GasItemView row = views(root, GasItemView.class).get(0);
        ImageView brand = row.findViewById(R.id.brandImage);
        // sameAs compares pixels, so the placeholder is decoded to a bitmap once and used as the
        // reference.
        Bitmap gas = ((BitmapDrawable) ContextCompat.getDrawable(tab, R.drawable.gas)).getBitmap();
        // Waiting until the logo differs from the placeholder proves that a real brand logo was
        // bound to this row first.
        waitFor("the brand logo", () -> !((BitmapDrawable) brand.getDrawable()).getBitmap().sameAs(gas));
        // Rebinding the same row must switch back to the placeholder rather than keep the previous
        // station's logo.
        row.setItem(new GasStation());
        assertTrue(((BitmapDrawable) brand.getDrawable()).getBitmap().sameAs(gas));
    }
}
