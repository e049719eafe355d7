/*
 * Drives the app under Robolectric through the rewards screens of one restaurant reached from the
 * home feed: the restaurant page, its earn and redeem QR screens, and its transactions list.
 * Purchases are entered with sale() after a merchant sign-in, and the balance they build decides
 * which of the page's actions the tests can reach. Each QR screen is checked by decoding its drawn
 * image back to a URL, whose userId and tokenId then feed a sale whose result the app shows in a
 * dialog. One test reads a private timer of RewardsFeedManager by reflection to check that polling
 * twice for an equal token keeps the same timer.
 */
package co.tellenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import adapters.HomeFeedRecyclerViewAdapter;
import co.tellenia.activities.MapActivity;
import co.tellenia.activities.RewardsQRCodeActivity;
import co.tellenia.activities.RewardsRestaurantActivity;
import co.tellenia.activities.RewardsTransactionsActivity;
import co.tellenia.activities.SignInLandingActivity;
import co.tellenia.activities.TabActivity;
import co.tellenia.managers.RewardsFeedManager;
import co.tellenia.models.RewardsRestaurant;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

/**
 * The rewards restaurant page (from the home feed's rewards rows), its QR code for
 * earning and redeeming, and its transactions.
 */
public class RewardsTest extends AppTest {
    /**
     * Written with a Unicode escape so the accented name compares equal whatever encoding the
     * source is compiled with.
     */
    private static final String CAFE = "Kensington Caf\u00e9";

    @Test
    public void restaurantPageRedeemRuleFavouriteMapAndTransactions() {
        signIn("user@example.com", "secret1");
        RewardsRestaurantActivity page = openFromHomeFeed(CAFE);
        // With no purchases yet the balance is $0.00, below the $10.00 redemption rule.
        assertTrue(texts(page.getWindow().getDecorView()).containsAll(Arrays.asList(CAFE, "5% Cashback",
                "Balance:  $0.00", "Redeem after reaching $10.00", "180 Baldwin St, Toronto")));

        // At $0.00 the balance button opens an Insufficient Balance dialog instead of a redeem
        // screen; only the first two dialog texts are compared.
        page.findViewById(R.id.balanceButton).performClick();
        assertEquals(Arrays.asList("Insufficient Balance", "You can only redeem the cashback after it reaches $10.00."),
                dialogTexts().subList(0, 2));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);

        // The star is taken as the first child of rightContainer; favourite state is read as the
        // record on the restaurant in the page's intent, non-null once favourited and null once
        // unfavourited.
        View star = ((ViewGroup) page.findViewById(R.id.rightContainer)).getChildAt(0);
        star.performClick();
        waitFor("favourited", () -> restaurant(page).getRecord() != null);
        assertEquals(CAFE, RewardsFeedManager.getInstance().getFavourites().get(0).getName());

        // A failed request leaves the favourite as it was, and the star takes taps again.
        String host = System.getProperty("APIBaseURL");
        // Port 1 on the local host is expected to refuse the connection, so this tap fails; the
        // base URL is put back before any assertion, so a failing check cannot leave later
        // requests pointed there.
        System.setProperty("APIBaseURL", "http://127.0.0.1:1/");
        star.performClick();
        waitForDialog("Request Failed");
        System.setProperty("APIBaseURL", host);
        assertEquals("Request Failed", dialogTexts().get(0));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        // After the failure the record is still set, and the star must still accept a tap, which
        // unfavourites the cafe and empties the favourites list.
        assertTrue(restaurant(page).getRecord() != null);
        star.performClick();
        waitFor("unfavourited", () -> restaurant(page).getRecord() == null);
        assertTrue(RewardsFeedManager.getInstance().getFavourites().isEmpty());

        page.findViewById(R.id.addressButton).performClick();
        // getNextStartedActivity hands back started intents one at a time, so each click is
        // checked against its own intent.
        assertEquals(MapActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.transactionsButton).performClick();
        assertEquals(RewardsTransactionsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrCodeEarnsThenRedeemsAtTheThreshold() throws Exception {
        // Nobody is signed in yet, so earning first asks for login, and the dialog's negative
        // button leads to the sign-in landing page.
        RewardsRestaurantActivity page = openFromHomeFeed(CAFE);
        page.findViewById(R.id.earnButton).performClick();
        assertEquals("Login Required", dialogTexts().get(0));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(SignInLandingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        signIn("user@example.com", "secret1");
        merchantSignIn("merchant@example.com", "merchant1");
        // Two earlier $60 visits at 5% give $3.00 each, $6.00 in all, so the $80 scan below, worth
        // $4.00, lands exactly on the $10.00 threshold.
        sale("u-1", "earlier-visit-1", "60", false);
        sale("u-1", "earlier-visit-2", "60", false);

        page.findViewById(R.id.earnButton).performClick();
        RewardsQRCodeActivity earn = next(page, RewardsQRCodeActivity.class);
        Uri code = qrCode(earn);
        assertEquals("u-1", code.getQueryParameter("userId"));
        assertEquals("false", code.getQueryParameter("redemption"));
        // The sale uses the user and token read back from the code, as a merchant scanning it
        // would.
        sale("u-1", code.getQueryParameter("tokenId"), "80", false);
        waitForDialog("Transaction Completed");
        assertEquals(Arrays.asList("Transaction Completed", "You've just earned $4.00 cash back."), dialogTexts().subList(0, 2));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Dismissing the result dialog closes the QR screen.
        assertTrue(earn.isFinishing());

        // The feed reload after the scan brings the balance to the $10 threshold.
        waitFor("balance at threshold", () -> texts(page.getWindow().getDecorView()).contains("Click to redeem $10.00"));
        page.findViewById(R.id.balanceButton).performClick();
        RewardsQRCodeActivity redeem = next(page, RewardsQRCodeActivity.class);
        assertTrue(texts(redeem.getWindow().getDecorView()).containsAll(Arrays.asList("10.00", CAFE, "$10.00 Off")));
        code = qrCode(redeem);
        assertEquals("true", code.getQueryParameter("redemption"));
        // The redemption sale is $30: the expected $1.00 cash back is 5% of the $20 left after the
        // $10.00 off.
        sale(code.getQueryParameter("userId"), code.getQueryParameter("tokenId"), "30", true);
        waitForDialog("Transaction Completed");
        assertEquals(Arrays.asList("Transaction Completed", "You've just redeemed $10.00 and earned $1.00 cash back."),
                dialogTexts().subList(0, 2));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void transactionsLoadMorePages() {
        signIn("user@example.com", "secret1");
        merchantSignIn("merchant@example.com", "merchant1");
        // Twelve visits of $1 to $12; the newest, $12, is expected in row 1 with + $0.60, which is
        // 5% of it.
        for (int i = 1; i <= 12; i++) {
            sale("u-1", "visit-" + i, i + "", false);
        }
        RewardsRestaurantActivity page = openFromHomeFeed(CAFE);
        page.findViewById(R.id.transactionsButton).performClick();
        RewardsTransactionsActivity transactions = next(page, RewardsTransactionsActivity.class);
        RecyclerView list = transactions.findViewById(R.id.recyclerView);
        waitFor("first page", () -> rowTexts(list, 1).containsAll(Arrays.asList(CAFE, "Spent $12.00", "+ $0.60")));
        assertEquals(12, list.getAdapter().getItemCount());

        // The list is told of every row the page appends, so each shows.
        AtomicInteger announced = new AtomicInteger();
        // Registered only after the first page, so it counts just the rows the second page
        // inserts; going from 12 to 14 items must come with inserts totalling 2.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                announced.addAndGet(count);
            }
        });
        // The result is unused: the call comes before the holder lookup, which returns null for a
        // position that is not laid out.
        rowTexts(list, 11);
        list.findViewHolderForAdapterPosition(11).itemView.performClick();
        waitFor("second page", () -> list.getAdapter().getItemCount() == 14);
        assertEquals(2, announced.get());
        // After the second page, positions 11 and 12 hold $2 and $1, so the rows from position 1
        // run newest first, one dollar apart.
        assertTrue(rowTexts(list, 11).contains("Spent $2.00"));
        assertTrue(rowTexts(list, 12).contains("Spent $1.00"));
    }

    /** From the launcher to the home feed, then a tap on the rewards row of that name. */
    private static RewardsRestaurantActivity openFromHomeFeed(String name) {
        TabActivity tab = splashToTabs();
        // The feed is picked among the tab screen's RecyclerViews by its adapter type.
        RecyclerView feed = find(tab.getWindow().getDecorView(), RecyclerView.class, list -> list.getAdapter() instanceof HomeFeedRecyclerViewAdapter);
        AtomicReference<View> rowView = new AtomicReference<>();
        waitFor("rewards row " + name, () -> {
            int count = feed.getAdapter().getItemCount();
            // Scans from the last item back over at most six rows, never reaching position 0, and
            // stops at the first match; with 20 items it checks 19 down to 14. waitFor repeats the
            // scan until a row matches.
            for (int i = count - 1; i > 0 && i >= count - 6 && rowView.get() == null; i--) {
                if (rowTexts(feed, i).contains(name)) {
                    // The view goes into an AtomicReference because the lambda cannot assign a
                    // local variable.
                    rowView.set(feed.findViewHolderForAdapterPosition(i).itemView);
                }
            }
            return rowView.get() != null;
        });
        rowView.get().performClick();
        return next(tab, RewardsRestaurantActivity.class);
    }

    private static RewardsRestaurant restaurant(Activity page) {
        // Returns the restaurant the page was started with, from its "restaurant" extra.
        return (RewardsRestaurant) page.getIntent().getSerializableExtra("restaurant");
    }

    /** The URL the QR code screen shows, read back from its image. */
    private static Uri qrCode(Activity screen) throws Exception {
        // The cast fails unless the QR ImageView holds a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qrcodeImageView)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the ARGB pixels row by row with the bitmap width as stride, the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // QRCodeReader throws NotFoundException when it finds no code, which fails the test
        // through the method's throws clause.
        Uri uri = Uri.parse(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        assertEquals("www.rewards.example", uri.getHost());
        return uri;
    }

    @Test
    public void pollingAnEqualTokenIdKeepsItsTimer() throws Exception {
        // tokenTimer is private, so it is read through reflection.
        Field timer = RewardsFeedManager.class.getDeclaredField("tokenTimer");
        timer.setAccessible(true);
        RewardsFeedManager.getInstance().startTokenPolling("token-1");
        Timer first = (Timer) timer.get(RewardsFeedManager.getInstance());
        // new String gives an equal but distinct token, so keeping the timer needs an equals
        // comparison rather than identity; the current timer is cancelled before the assertion, so
        // polling stops even if the check fails.
        RewardsFeedManager.getInstance().startTokenPolling(new String("token-1"));
        ((Timer) timer.get(RewardsFeedManager.getInstance())).cancel();
        assertSame(first, timer.get(RewardsFeedManager.getInstance()));
    }
}
