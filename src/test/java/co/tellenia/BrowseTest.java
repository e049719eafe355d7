/*
 * Walks the browse screens over the local server's seeded data: the home feed and its unread dots,
 * the sort dialog, all categories, a category's chain grid, restaurant and chain deals, the
 * enrolment page, and the share and feedback prompts. Other tests cover cell reuse, fragment
 * counts after recreation, requests that fail late, and listener cleanup. Most tests begin with
 * AppTest's homeFeed or locate, then follow each started intent with next, which builds the
 * activity the previous one requested. Dialog checks read the texts of the last shown dialog.
 * Private helpers find chain cells by name, read row titles, and drive a pull-to-refresh by hand.
 */
package co.tellenia;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adapters.DealPagerAdapter;

import app.progress.PressSpringTouchListener;

import co.tellenia.activities.AllCategoriesActivity;
import co.tellenia.activities.ChainsActivity;
import co.tellenia.activities.DealsActivity;
import co.tellenia.activities.PromoteRestaurantActivity;
import co.tellenia.activities.SettingsActivity;
import co.tellenia.activities.TabActivity;
import co.tellenia.activities.WebViewActivity;
import co.tellenia.dialog.SortDialog;
import co.tellenia.managers.AppSettingsHelper;
import co.tellenia.managers.HomeFeedManager;
import co.tellenia.managers.ShareManager;
import co.tellenia.models.ChainItem;
import co.tellenia.models.Deal;
import co.tellenia.views.AlphaTextView;
import co.tellenia.views.ChainItemView;
import co.tellenia.views.ChainsGroupView;
import co.tellenia.views.DealPagerItemView;
import co.tellenia.views.DealsDetailMiddleItemView;
import co.tellenia.views.DealsViewPager;
import co.tellenia.views.MaskView;
import co.tellenia.views.RestaurantsGroupView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home feed, its sort, all categories, a category's chains, a
 * restaurant's or chain's deals, the restaurant enrolment page and the share / feedback prompts.
 * A tall screen lets the whole feed lay out at once.
 */
@Config(qualifiers = "h2400dp")
public class BrowseTest extends AppTest {
    @Test
    public void homeFeedShowsChainsDealsAndLocalRowsThenAnnouncesNewDealsOnRefresh() throws Exception {
        TabActivity tab = homeFeed();
        // The first feed shows the tutorial; closing it with the negative button must record that
        // it was shown, so it does not show again.
        assertAlertShows("How Tellenia Works");
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppSettingsHelper.getInstance().hasShowedTutorial());

        // Red dots on chains updated in the last week and not opened since
        assertEquals(View.VISIBLE, chain(tab, "Maple Burger").findViewById(R.id.dot_view).getVisibility());
        assertEquals(View.GONE, chain(tab, "Northern Pizza").findViewById(R.id.dot_view).getVisibility());
        // Collected from the whole window: deal titles from three chains and the local restaurants
        // section, with one restaurant that the feed must leave out.
        List<String> shown = texts(tab.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(asList("2 for 1 Classic Burger", "Large pizza $12", "Any coffee $1")));
        assertTrue(shown.toString(), shown.containsAll(asList(app().getString(R.string.local_restaurants), "Queen St Deli")));
        assertFalse(shown.toString(), shown.contains("Gastown Noodle House"));
        // The local rows follow the restaurants, so no restaurant row is the last one to drop its margin
        for (RestaurantsGroupView row : views(root(tab), RestaurantsGroupView.class)) {
            // Each restaurant row keeps its bottom margin visible.
            assertEquals(View.VISIBLE, row.findViewById(R.id.bottomMarginView).getVisibility());
        }

        // The refresh fetches the feed again, and the server's second answer has new deals.
        pull(tab.findViewById(R.id.swipe_refresh_layout));
        // Polls because the latest dialog is still the tutorial until the new-deals alert replaces
        // it.
        waitFor("new deals dialog", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("New Deals Available"));
        // The message lists each chain with new deals on a line of its own.
        assertAlertShows("New coupons or deals are available at:\n\nMaple Burger\nPrairie Coffee");
        // The positive button opens a chains screen listing only those chains.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        ChainsActivity chains = next(tab, ChainsActivity.class);
        assertTrue(texts(chains.getWindow().getDecorView()).containsAll(asList("New Deals", "Maple Burger", "Prairie Coffee")));
    }

    @Test
    public void sortDialogRefetchesTheFeedByDistance() {
        TabActivity tab = homeFeed();
        // Default relevance order, compared later with the distance order.
        assertEquals(asList("Maple Burger", "Northern Pizza", "Prairie Coffee"), restaurantTitles(tab));

        // The header's right button opens the sort dialog with relevance checked.
        tab.findViewById(R.id.headerRightButton).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) sort.findViewById(R.id.radioRelative)).isChecked());
        sort.findViewById(R.id.radioDistance).performClick();
        // Half a second of looper time, so the dialog can close after the choice, which the next
        // assertion checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(sort.isShowing());
        // Distance swaps the last two restaurants.
        waitFor("feed by distance", () -> restaurantTitles(tab).equals(asList("Maple Burger", "Prairie Coffee", "Northern Pizza")));

        tab.findViewById(R.id.headerRightButton).performClick();
        // Reopening the dialog shows that the distance choice was kept.
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioDistance)).isChecked());
    }

    @Test
    public void moreCellAndChainsArrowOpenTheProvincesCategories() {
        TabActivity tab = homeFeed();
        RecyclerView strip = tab.findViewById(R.id.chainsRecyclerView);
        // RecyclerView builds views only for positions on screen, and the "more" cell is the
        // strip's last item, so the strip is scrolled to it first.
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        chain(tab, app().getString(R.string.more)).findViewById(R.id.chainItemMaskView).performClick();
        AllCategoriesActivity all = next(tab, AllCategoriesActivity.class);
        // Waits for all three categories, because the screen loads them from the server.
        waitFor("categories", () -> views(root(all), ChainsGroupView.class).size() == 3);
        assertEquals(asList("Burgers", "Pizza", "Coffee & Bakery"), titles(views(root(all), ChainsGroupView.class)));
        List<ChainsGroupView> rows = views(root(all), ChainsGroupView.class);
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.bottomSeparatorView).getVisibility());
        // The separator shows under the first row but not under the last.
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.bottomSeparatorView).getVisibility());

        // The arrow on the feed's first chain group leads to the same categories screen.
        views(root(tab), ChainsGroupView.class).get(0).findViewById(R.id.rightArrowMaskView).performClick();
        next(tab, AllCategoriesActivity.class);
        // The header's left button closes the categories screen.
        all.findViewById(R.id.headerLeftButton).performClick();
        assertTrue(all.isFinishing());
    }

    @Test
    public void categoryArrowOpensItsChainsGrid() {
        // Stores the device location before the screen loads, as the feed would have done.
        locate();
        AllCategoriesActivity all = start(AllCategoriesActivity.class, null);
        waitFor("categories", () -> views(root(all), ChainsGroupView.class).size() == 3);
        // The third row is "Coffee & Bakery"; its arrow opens that category's chain grid.
        views(root(all), ChainsGroupView.class).get(2).findViewById(R.id.rightArrowMaskView).performClick();
        ChainsActivity chains = next(all, ChainsActivity.class);
        // Two chains in that category, and one of them has an unread dot.
        assertEquals(2, ((RecyclerView) chains.findViewById(R.id.recyclerView)).getChildCount());
        assertTrue(texts(chains.getWindow().getDecorView()).containsAll(asList("Coffee & Bakery", "Prairie Coffee", "Harbour Bagels")));
        assertEquals(View.VISIBLE, chain(chains, "Prairie Coffee").findViewById(R.id.dot_view).getVisibility());
    }

    @Test
    public void restaurantAndChainOpenTheirDealsAndAChainWithoutDealsAlerts() {
        TabActivity tab = homeFeed();
        // Tapping the first restaurant's title opens its deals page with its description, deals
        // and locations.
        views(root(tab), RestaurantsGroupView.class).get(0).findViewById(R.id.restaurantTitleMaskView).performClick();
        DealsActivity restaurant = next(tab, DealsActivity.class);
        List<String> shown = texts(restaurant.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(asList("Maple Burger", "Burgers, fries and shakes",
                "2 for 1 Classic Burger", "Free fries with any combo", "Family box $29.99", "Locations")));
        // Only the start of the address is compared, since the rest of the line can vary.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("10 Dundas St E")));
        // Opening the restaurant marks its chain read
        assertEquals(View.GONE, chain(tab, "Maple Burger").findViewById(R.id.dot_view).getVisibility());

        // Chain deals summarise the locations, here "1 location nearby".
        chain(tab, "Northern Pizza").findViewById(R.id.chainItemMaskView).performClick();
        DealsActivity chain = next(tab, DealsActivity.class);
        assertTrue(texts(chain.getWindow().getDecorView()).containsAll(asList("Northern Pizza", "Free garlic bread", "1 location nearby")));

        RecyclerView strip = tab.findViewById(R.id.chainsRecyclerView);
        // The chain without deals sits at the end of the strip, so it must be scrolled into view
        // before it has a cell.
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        chain(tab, "Harbour Bagels").findViewById(R.id.chainItemMaskView).performClick();
        assertAlertShows("Harbour Bagels has no coupon or deal at the moment.");
        // The alert replaces navigation, so no activity was started.
        assertEquals(null, shadowOf(tab).getNextStartedActivity());
    }

    @Test
    public void headerButtonOpensTheRestaurantEnrolmentPage() {
        TabActivity tab = homeFeed();
        View button = tab.findViewById(R.id.headerLeftButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        PromoteRestaurantActivity page = next(tab, PromoteRestaurantActivity.class);
        assertTrue(texts(page.getWindow().getDecorView()).containsAll(asList("Promote your restaurant", "Apply now")));
        page.findViewById(R.id.promoteContainerMaskView).performClick();
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), form.getComponent().getClassName());
        // The enrolment form opens in the web view at a URL ending in /page/enrol on the
        // configured host.
        assertTrue(form.getStringExtra(WebViewActivity.Companion.getWEB_URL()), form.getStringExtra(WebViewActivity.Companion.getWEB_URL()).endsWith("/page/enrol"));
    }

    @Test
    public void everyFourthReturnAsksToShareThenForFeedback() {
        TabActivity tab = homeFeed();
        // Three returns are not enough: every fourth return prompts.
        resumeTimes(tab, 3);
        assertFalse(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Share with friends"));
        resumeTimes(tab, 1);
        assertAlertShows("Share with friends");
        // The negative button shares, through a chooser whose wrapped intent is the ACTION_SEND.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        Intent share = shadowOf(tab).getNextStartedActivity();
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Eat out for less"));

        // The next four returns ask for feedback instead; a positive answer leads to the thanks
        // alert and then to the store link.
        resumeTimes(tab, 4);
        assertAlertShows("How's Mealio");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertAlertShows("Thank You");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=co.tellenia", shadowOf(tab).getNextStartedActivity().getDataString());

        resumeTimes(tab, 4);
        // After four more returns the latest dialog still carries the thanks text, so no further
        // prompt replaced it.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Thank You"));
    }

    // ---------------------------------------------------------------- helpers

    private static void resumeTimes(Activity activity, int times) {
        for (int i = 0; i < times; i++) {
            // Each pause then resume counts as one return to the screen.
            controller(activity).pause().resume();
        }
        // Idles once after all the returns, so any prompt they posted is shown.
        shadowOf(getMainLooper()).idle();
    }

    /** Checks that the latest dialog shows the given text. */
    private static void assertAlertShows(String text) {
        // On failure the message lists what the dialog does show.
        assertTrue(dialogTexts().toString(), dialogTexts().contains(text));
    }

    /**
     * A downward drag across the list, as a user pulls it to refresh, then the frames that play
     * the spinner's settling animation, which hands the refresh on when it ends (the view hears
     * that end only while drawn). Robolectric draws no frames itself, so each is drawn here at the
     * frame's time.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y 100, then ten moves 80 px apart and 16 ms apart, then up at y 900: an 800 px
        // drag, enough to pass the refresh threshold.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 100 + i * 80, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 900, 0));
        // The view's attach info holds the drawing time that animations read; it is set on each
        // frame so the spinner's animation advances.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(layout);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms, about a second, give the settling animation time to end and hand on
        // the refresh.
        for (int frame = 0; frame < 60; frame++) {
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            // Draws from the root, so the layout is drawn as part of the window.
            layout.getRootView().draw(canvas);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static ChainItemView chain(Activity activity, String name) {
        // Matches the exact chain name among visible cells only, so cells scrolled off screen are
        // not found.
        for (ChainItemView cell : views(root(activity), ChainItemView.class)) {
            if (name.equals(((TextView) cell.findViewById(R.id.chainNameTextView)).getText().toString())) {
                return cell;
            }
        }
        // Fails here with the name, rather than with a null later.
        throw new AssertionError("no chain cell " + name);
    }

    private static List<String> restaurantTitles(Activity activity) {
        return titles(views(root(activity), RestaurantsGroupView.class));
    }

    /** The titles of the rows, in order. */
    private static List<String> titles(List<? extends View> rows) {
        List<String> out = new ArrayList<>();
        for (View row : rows) {
            // Each row's title sits inside its right-arrow view.
            out.add(((TextView) row.findViewById(R.id.rightArrowView).findViewById(R.id.titleTextView)).getText().toString());
        }
        return out;
    }

    /** A screen recreated from its saved state (a turn of the device) keeps one fragment. */
    @Test
    public void recreatedScreensKeepOneFragment() {
        locate();
        for (Class<? extends FragmentActivity> type : asList(AllCategoriesActivity.class, SettingsActivity.class)) {
            // Looks up the controller for the started screen, so it can be recreated.
            ActivityController<?> screen = controller(start(type, null));
            // Saves state, destroys the activity, and builds a new one from that state.
            screen.recreate();
            shadowOf(getMainLooper()).idle();
            FragmentManager fragments = ((FragmentActivity) screen.get()).getSupportFragmentManager();
            // Exactly one fragment in the container means the restored fragment was not joined by
            // a second one added on create.
            assertEquals(type.getSimpleName(), 1, fragments.getFragments().stream().filter(f -> f.getId() == R.id.container).count());
        }
    }

    /** Categories that fail to load after the screen has gone are not reported. */
    @Test
    public void categoriesFailingAfterTheScreenClosedAreDropped() throws Exception {
        locate();
        String host = System.getProperty("APIHost");
        // A listening socket that never answers, so the categories request hangs until the socket
        // closes at the end of the try block.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("APIHost", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            // The screen is destroyed while its request is still pending.
            controller(start(AllCategoriesActivity.class, null)).pause().stop().destroy();
        } finally {
            // Restores the host for the rest of the test and for later tests.
            System.setProperty("APIHost", host);
        }
        long end = System.currentTimeMillis() + 1000;
        // A second of looper time lets the failure post back; the test passes as long as nothing
        // throws then.
        waitFor("the failed request's reply", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void aFeedFailureWithAnUnreadableBodyIsToldAndTheAppContextPromptShares() throws Exception {
        TabActivity tab = homeFeed();
        // A 502 with a body that is not JSON must still be reported, as the generic error dialog.
        answeredBy("APIHost", 502, "Bad Gateway", () -> {
            HomeFeedManager.INSTANCE.fetchHomeFeed(SortDialog.SORT_TYPE.relevance);
            waitForDialog("Unknown Error");
        });
        // Called with the application context, not an activity.
        ShareManager.getInstance().showShareDialog(app());
        // The negative button's label is checked before it is tapped.
        dialogButton(DialogInterface.BUTTON_NEGATIVE, "Share Mealio");
        // Sharing from that prompt launches a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(tab).getNextStartedActivity().getAction());
    }

    @Test
    public void reusedCellsShowTheirOwnItemPagersSwipeAndPressesShow() {
        TabActivity tab = homeFeed();
        ChainItemView more = new ChainItemView(tab);
        // A last-item cell given an empty item shows no icon.
        more.setupForLastItem();
        more.setItem(new ChainItem());
        assertEquals(null, ((ImageView) more.findViewById(R.id.chainIconView)).getDrawable());
        DealsDetailMiddleItemView row = new DealsDetailMiddleItemView(tab);
        Deal deal = new Deal("Burger", "");
        deal.setSubTitle("Any size");
        row.setDeal(deal, null, null);
        // A second deal without a subtitle must leave the highlight empty, not keep the first
        // deal's text.
        row.setDeal(new Deal("Fries", ""), null, null);
        assertEquals("", ((TextView) row.findViewById(R.id.highLightTextView)).getText().toString());

        // Only a pager with more than one page can move to page 1.
        DealsViewPager pager = find(root(tab), DealsViewPager.class, p -> p.getAdapter().getCount() > 1);
        pager.startAutoSwipe(50);
        waitFor("the next page", () -> pager.getCurrentItem() == 1);
        pager.stopAutoSwipe();
        DealsViewPager empty = new DealsViewPager(tab);
        // A pager with an empty adapter is attached, so its auto-swipe ticks run on the window.
        empty.setAdapter(new DealPagerAdapter(tab));
        ((ViewGroup) tab.findViewById(android.R.id.content)).addView(empty);
        empty.startAutoSwipe(20);
        long end = System.currentTimeMillis() + 200;
        // The test passes if those ticks run for 200 ms without throwing.
        waitFor("a few ticks on an empty pager", () -> System.currentTimeMillis() > end);
        empty.stopAutoSwipe();

        AlphaTextView text = new AlphaTextView(tab);
        text.setHintTextColor(Color.GRAY);
        text.setLinkTextColor(Color.BLUE);
        text.setAlpha(0.5f);
        // Lowering the alpha and then restoring it must leave the hint and link colours as they
        // were set.
        text.setAlpha(1f);
        assertEquals(Color.GRAY, text.getCurrentHintTextColor());
        assertEquals(Color.BLUE, text.getLinkTextColors().getDefaultColor());

        // The view's alpha multiplies the press fade's.
        MaskView mask = new MaskView(tab);
        // The press-down fade is sampled at times 0 and 100.
        mask.AnimateByMotionEvent(MotionEvent.ACTION_DOWN, false);
        Transformation frame = new Transformation();
        mask.getAnimation().getTransformation(0, frame);
        mask.getAnimation().getTransformation(100, frame);
        // The product must stay above zero, so the pressed mask never becomes fully transparent.
        assertTrue(frame.getAlpha() * mask.getAlpha() > 0);
    }

    @Test
    public void cellsListenOnlyWhileShownAndPressListenersAreFreed() throws Exception {
        TabActivity tab = homeFeed();
        // The manager's receiver map, read by reflection, counts the registered receivers.
        Field field = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        field.setAccessible(true);
        Map<?, ?> receivers = (Map<?, ?>) field.get(LocalBroadcastManager.getInstance(app()));
        int before = receivers.size();
        ViewGroup content = tab.findViewById(android.R.id.content);
        // Each cell registers one receiver when attached and removes it when detached.
        for (View cell : asList(new DealPagerItemView(tab), new ChainItemView(tab), new DealsDetailMiddleItemView(tab))) {
            assertEquals(before, receivers.size());
            content.addView(cell);
            assertEquals(before + 1, receivers.size());
            content.removeView(cell);
        }
        // Back to the count before the cells were added, with nothing left registered.
        assertEquals(before, receivers.size());

        // Only a weak reference holds the listener, so it can be collected if nothing else keeps
        // it.
        WeakReference<Object> listener = new WeakReference<>(new PressSpringTouchListener());
        // Up to 100 collection rounds 10 ms apart, stopping as soon as it is gone.
        for (int i = 0; i < 100 && listener.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertEquals(null, listener.get());
    }
}
