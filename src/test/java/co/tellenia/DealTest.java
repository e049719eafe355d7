/*
 * Robolectric tests that reach each kind of deal screen the way a user would. Tests open a
 * restaurant's DealsActivity, scroll its list to a matching row, tap that row's mask view and take
 * the next started activity. The field lastFeed links chainRestaurant to the short openDeal
 * overload, so those two must be called in that order. The last tests build models and widgets
 * directly and check text formatting, locale handling, colour conversion and the progress bar's
 * animations.
 */
package co.tellenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import app.progress.ProgressAnimation;

import co.tellenia.activities.DealImageActivity;
import co.tellenia.activities.DealNativeActivity;
import co.tellenia.activities.DealWebActivity;
import co.tellenia.activities.DealsActivity;
import co.tellenia.activities.MapActivity;
import co.tellenia.activities.TabActivity;
import co.tellenia.activities.WebViewActivity;
import co.tellenia.managers.HomeFeedManager;
import co.tellenia.managers.MapMarkers;
import co.tellenia.models.Deal;
import co.tellenia.models.MapLocation;
import co.tellenia.models.OpenClosePoint;
import co.tellenia.models.Restaurant;
import co.tellenia.utils.ColorUtil;
import co.tellenia.views.DealsDetailMapView;
import co.tellenia.views.DealsDetailMiddleItemView;
import co.tellenia.views.LocationHeaderView;
import co.tellenia.views.LocalDealCovid19ItemView;
import co.tellenia.views.photoview.PhotoView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * A deal of each content type (its share, print and redirect actions), the map of a
 * restaurant's locations and the in-app web page, each reached from the home feed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealTest extends AppTest {

    @Test
    public void imageDealZoomsPrintsSharesAndOrders() throws Exception {
        // Java evaluates chainRestaurant first, as an argument, and openDeal reads lastFeed only
        // inside its body, so the feed it uses is the one just opened.
        DealImageActivity deal = openDeal(chainRestaurant("maple-burger"), "2 for 1 Classic Burger", DealImageActivity.class);
        // The image arrives asynchronously, and the zoom, print and share steps below act on it,
        // so the test waits for the bitmap first.
        waitFor("deal image", () -> deal.getDealBitmap() != null);
        // Title and address are set, then make way for the image, which needs no padding
        assertEquals("2 for 1 Classic Burger", ((TextView) deal.findViewById(R.id.headerTitleTextView)).getText().toString());
        assertEquals("10 Dundas St E", ((TextView) deal.findViewById(R.id.nameTextView)).getText().toString());
        assertEquals(View.INVISIBLE, deal.findViewById(R.id.headerMiddleContainer).getVisibility());
        assertEquals(Arrays.asList("Order now", "Maple Burger"), texts(deal.getWindow().getDecorView()));

        // A tap zooms to the deal's tapZoomScale
        PhotoView photo = deal.findViewById(R.id.photoView);
        tap(photo);
        // 0.01 allows for float rounding in the attacher's scale after the zoom animation.
        assertEquals(2.0f, deal.getAttacher().getScale(), 0.01f);

        // Print: the digital coupon advice, then the print job of the loaded image
        deal.findViewById(R.id.headerRightButton).performClick();
        // Two dialogs in turn: the action chooser, then the coupon advice.
        dialogButton(DialogInterface.BUTTON_POSITIVE, "Print");
        dialogButton(DialogInterface.BUTTON_NEGATIVE, "Print Anyway");

        // Share: the image is written and sent through the FileProvider
        deal.findViewById(R.id.headerRightButton).performClick();
        dialogButton(DialogInterface.BUTTON_NEGATIVE, "Share");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns the chooser.
        waitFor("share chooser", () -> shadowOf(deal).peekNextStartedActivity() != null);
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent share = shadowOf(deal).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Maple Burger"));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority and the shared_images path map to coupon.png in the app's files directory,
        // which the next line checks is not empty.
        assertEquals("content://co.tellenia.fileprovider/shared_images/coupon.png", image.toString());
        assertTrue(new File(deal.getFilesDir(), "coupon.png").length() > 0);

        // The redirect bar opens the embedded order page
        deal.findViewById(R.id.imageRedirectView).performClick();
        DealWebActivity order = next(deal, DealWebActivity.class);
        assertTrue(shadowOf((WebView) order.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/page/order-maple-burger"));
    }

    @Test
    public void nativeDealShowsTextExpiryAndAddressThatOpensTheMap() {
        DealNativeActivity deal = openDeal(chainRestaurant("maple-burger"), "Free fries with any combo", DealNativeActivity.class);
        View root = deal.getWindow().getDecorView();
        // The texts are filled after the deal loads. Until then the container stays INVISIBLE, as
        // the test without a deal shows.
        waitFor("deal texts", () -> deal.findViewById(R.id.textviewContainer).getVisibility() == View.VISIBLE);
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("Get a regular fries free with any combo, Monday to Friday. One per customer per visit."));
        // Matches a three-letter month, a two-digit day and a four-digit year, so the test does
        // not depend on the actual expiry date.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("Expiry Date: \\w{3} \\d\\d, \\d{4}")));
        // Only the end is checked, so any label or distance before the address may vary.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.endsWith(" 10 Dundas St E, Toronto, ON")));

        // The arrow mask over the address row is what starts MapActivity.
        deal.findViewById(R.id.rightArrowMaskView).performClick();
        next(deal, MapActivity.class);
    }

    @Test
    public void webDealLoadsItsPageAndOpensInTheBrowser() {
        DealWebActivity deal = openDeal(chainRestaurant("maple-burger"), "Family box $29.99", DealWebActivity.class);
        String url = shadowOf((WebView) deal.findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the page path is fixed. The host comes from the app's configuration.
        assertTrue(url, url.endsWith("/page/d-mb-3"));

        deal.findViewById(R.id.headerRightButton).performClick();
        dialogButton(DialogInterface.BUTTON_NEUTRAL, "Open in Browser");
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // seen once.
        Intent browser = shadowOf(deal).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    @Test
    public void localRestaurantWithoutChainOpensItsDeal() {
        TabActivity tab = homeFeed();
        // get() throws if no local deal has id r-501, which fails the test at this point.
        Restaurant local = HomeFeedManager.INSTANCE.getLocalDeals().stream()
                .filter(r -> "r-501".equals(r.getId())).findFirst().get();
        // No chainRestaurant call came first, so the feed is passed in explicitly instead of going
        // through lastFeed.
        DealImageActivity deal = openDeal(tab, local, "Pastrami sandwich $8", DealImageActivity.class);
        assertEquals("722 Queen St W", ((TextView) deal.findViewById(R.id.nameTextView)).getText().toString());
        waitFor("deal image", () -> deal.getDealBitmap() != null);
    }

    @Test
    public void restaurantMapPinsEveryLocationAndFillsTheMissingAddresses() {
        DealsActivity deals = deals(homeFeed(), HomeFeedManager.INSTANCE.findRestaurant("maple-burger"));
        // A predicate that accepts every view takes the first RecyclerView found in the hierarchy.
        RecyclerView recycler = find(deals.getWindow().getDecorView(), RecyclerView.class, view -> true);
        row(recycler, view -> view instanceof DealsDetailMapView).findViewById(R.id.dealDetailMapMaskView).performClick();
        MapActivity map = next(deals, MapActivity.class);
        // Markers are added asynchronously. The first one's details fill the popup once both are
        // pinned.
        waitFor("markers", () -> map.getMarkers().size() == 2);
        View popup = map.findViewById(R.id.popupView);
        assertEquals(Arrays.asList("Maple Burger", "10 Dundas St E, Toronto, ON"), Arrays.asList(
                ((TextView) popup.findViewById(R.id.nameTextView)).getText().toString(),
                ((TextView) popup.findViewById(R.id.addressTextView)).getText().toString()));

        // The other locations came without addresses: restaurants?id= fills them in the feed too
        waitFor("addresses", () -> !HomeFeedManager.INSTANCE.findRestaurant("maple-burger").getMoreLocations().get(0).isAddressEmpty());
        // The same popup view is reused for each marker, so the reference taken earlier shows the
        // second location's address.
        map.onMarkerClick(map.getMarkers().get(1));
        assertEquals("512 Queen St W, Toronto, ON", ((TextView) popup.findViewById(R.id.addressTextView)).getText().toString());
    }

    @Test
    public void inAppWebPageFromTheLocalDealsNotice() {
        TabActivity tab = homeFeed();
        // The notice is a row in the feed's own list, located the same way as a deal row.
        View notice = row(find(root(tab), RecyclerView.class, view -> true), view -> view instanceof LocalDealCovid19ItemView);
        notice.findViewById(R.id.covidmessageMaskView).performClick();
        WebViewActivity page = next(tab, WebViewActivity.class);
        assertEquals(LocalDealCovid19ItemView.Companion.getCOVID19_URL(),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(texts(page.getWindow().getDecorView()).contains("Contact Us"));

        page.findViewById(R.id.backButton).performClick();
        // The back button finishes the activity rather than going back in the web history.
        assertTrue(page.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private TabActivity lastFeed;

    /**
     * Stores the opened feed so the short openDeal overload can reuse it.
     */
    private Restaurant chainRestaurant(String chainId) {
        lastFeed = homeFeed();
        return HomeFeedManager.INSTANCE.findRestaurant(chainId);
    }

    /**
     * Needs chainRestaurant to have run first. Otherwise lastFeed is null or refers to an earlier
     * feed.
     */
    private <T extends Activity> T openDeal(Restaurant restaurant, String title, Class<T> type) {
        return openDeal(lastFeed, restaurant, title, type);
    }

    /** DealsActivity for the restaurant (as its home feed row opens it), then a tap on the deal's row. */
    private static <T extends Activity> T openDeal(TabActivity tab, Restaurant restaurant, String title, Class<T> type) {
        DealsActivity deals = deals(tab, restaurant);
        RecyclerView recycler = find(deals.getWindow().getDecorView(), RecyclerView.class, view -> true);
        View row = row(recycler, view -> view instanceof DealsDetailMiddleItemView
                && title.equals(((DealsDetailMiddleItemView) view).getCachedDeal().getTitle()));
        row.findViewById(R.id.dealDetailMeddleMaskView).performClick();
        return next(deals, type);
    }

    private static DealsActivity deals(TabActivity tab, Restaurant restaurant) {
        // Starts the deals screen as the feed row does, with null as its third argument. next then
        // picks up the started activity.
        DealsActivity.Companion.show(tab, restaurant, null);
        return next(tab, DealsActivity.class);
    }

    /** Scrolls the list until a row matches. */
    private static View row(RecyclerView recycler, Predicate<View> match) {
        // Scrolls one position at a time and idles 20 ms so the layout binds that row. It then
        // tests every attached child, so a match can be found before position i is reached. An
        // empty adapter skips the loop and throws at once.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int c = 0; c < recycler.getChildCount(); c++) {
                if (match.test(recycler.getChildAt(c))) {
                    return recycler.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no such row");
    }

    /** A single tap, then the time a tap takes to be told from a double tap and to animate. */
    private static void tap(View view) {
        // Down and up fall on the view's centre, 50 ms apart in event time, which keeps them
        // within a tap. The 1000 ms idle passes the double-tap window.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** A deal screen opened without its deal; an image failing on a web deal's page. */
    @Test
    public void aScreenWithoutItsDealAndAPageWhoseImageFails() {
        // Started with no extras, so the screen has no deal and keeps its text container hidden.
        DealNativeActivity nativeDeal = start(DealNativeActivity.class, null);
        assertEquals(View.INVISIBLE, nativeDeal.findViewById(R.id.textviewContainer).getVisibility());

        DealWebActivity web = start(DealWebActivity.class, null);
        WebView page = web.findViewById(R.id.webView);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, "https://example.com/", null);
        // Every call on the proxy returns false, so isForMainFrame() reports a subresource, such
        // as an image, rather than the page itself.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
        client.onReceivedError(page, image, null);
        // A subresource error must not end the loading state that onPageStarted began.
        assertTrue(((LocationHeaderView) web.findViewById(R.id.webDealHeaderView)).isLoading());
    }

    @Test
    public void aPlaceWithASignedNameAndNoDistanceMapsOnItsOwnPoint() {
        // The name holds characters that need URL encoding, and distance is an explicit null.
        Restaurant place = new Gson().fromJson("{\"name\":\"A&W #1\",\"distance\":null,\"location\":{\"lat\":43.6,\"lng\":-79.4}}", Restaurant.class);
        // A null distance is shown as zero metres.
        assertEquals("0 m", place.getDistanceText());
        // & becomes %26, # becomes %23 and the space becomes %20. The query follows geo:0,0 and
        // the encoded name is followed by a comma and a space.
        assertTrue(MapLocation.Companion.fromRestaurant(place).get(0).getMapUri().startsWith("geo:0,0?q=A%26W%20%231, "));
        // With one location, both corners of the bounds collapse onto that point.
        LatLngBounds bounds = MapMarkers.INSTANCE.restaurantBounds(place, false);
        assertEquals(new LatLng(43.6, -79.4), bounds.southwest);
        assertEquals(new LatLng(43.6, -79.4), bounds.northeast);
    }

    @Test
    public void midnightContentTypesAndColorsReadTheSameEverywhere() {
        OpenClosePoint midnight = new OpenClosePoint();
        midnight.setHours(0);
        midnight.setMinutes(0);
        midnight.setTime("0000");
        // Hour 0 reads as 12 AM, not 0 AM.
        assertEquals("12 AM", midnight.formatTimeWithShowingDay(false));
        Deal deal = new Deal("Deal", "");
        deal.setContentType("Image");
        Locale locale = Locale.getDefault();
        // Under Turkish rules, a locale-sensitive lowercase of "Image" gives a dotless ı, so a
        // matching content type proves the parse ignores the locale. The finally block restores
        // the default so later tests are unaffected.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(Deal.CONTENT_TYPE.image, deal.getDealContentType());
        } finally {
            Locale.setDefault(locale);
        }
        // 50 percent of 255 is 127.5, which truncates to 127 = 0x7f. The alpha is placed before
        // the RGB in lowercase hex.
        assertEquals("#7f336699", ColorUtil.Companion.convertIntoColor(0xFF336699, 50));
        // 150 is outside the accepted range, so the result is the accent colour as #RRGGBB in
        // uppercase, with its alpha masked off.
        assertEquals(String.format("#%06X", app().getColor(R.color.colorAccent) & 0xFFFFFF), ColorUtil.Companion.convertIntoColor(0xFF336699, 150));
    }

    @Test
    public void headerProgressUpdatesAfterAFullFillDoNotFadeTheBar() {
        ProgressBar bar = new ProgressBar(app(), null, android.R.attr.progressBarStyleHorizontal);
        ProgressAnimation animation = new ProgressAnimation(bar, 1000);
        animation.animateFullThen(100, null);
        Transformation frame = new Transformation();
        // The animation is stepped by hand: frames at 0 and 200 ms carry the full fill far enough
        // for the bar to get its fade.
        animation.getTransformation(0, frame);
        animation.getTransformation(200, frame);
        assertTrue(bar.getAnimation() instanceof AlphaAnimation);
        // A new target after the fill replaces the fade. Frames well past the end still leave this
        // progress animation on the bar.
        animation.animateTo(50);
        animation.getTransformation(300, frame);
        animation.getTransformation(2000, frame);
        assertSame(animation, bar.getAnimation());
    }
}
