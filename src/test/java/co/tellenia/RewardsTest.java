package co.tellenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import adapters.HomeFeedRecyclerViewAdapter;
import co.tellenia.activities.MapActivity;
import co.tellenia.activities.RewardsQRCodeActivity;
import co.tellenia.activities.RewardsRestaurantActivity;
import co.tellenia.activities.RewardsTransactionsActivity;
import co.tellenia.activities.SignInLandingActivity;
import co.tellenia.activities.SplashActivity;
import co.tellenia.activities.TabActivity;
import co.tellenia.managers.MerchantSessionManager;
import co.tellenia.managers.RewardsFeedManager;
import co.tellenia.managers.UserSessionManager;
import co.tellenia.models.RewardsRestaurant;
import co.tellenia.models.RewardsTransaction;
import co.tellenia.network.BaseAPI;
import co.tellenia.network.MerchantsAPI;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 19-21: the rewards restaurant page (from the home feed's rewards rows), its QR code for
 * earning and redeeming, and its transactions.
 */
public class RewardsTest extends AppTest {
    private static final String CAFE = "Kensington Caf\u00e9";

    @Test
    public void restaurantPageRedeemRuleFavouriteMapAndTransactions() {
        signIn();
        RewardsRestaurantActivity page = openFromHomeFeed(CAFE);
        assertTrue(texts(page.getWindow().getDecorView()).containsAll(Arrays.asList(CAFE, "5% Cashback",
                "Balance:  $0.00", "Redeem after reaching $10.00", "180 Baldwin St, Toronto")));

        page.findViewById(R.id.balanceButton).performClick();
        assertEquals(Arrays.asList("Insufficient Balance", "You can only redeem the cashback after it reaches $10.00."),
                closeDialog().subList(0, 2));

        View star = ((ViewGroup) page.findViewById(R.id.rightContainer)).getChildAt(0);
        star.performClick();
        waitFor("favourited", () -> restaurant(page).getRecord() != null);
        assertEquals(CAFE, RewardsFeedManager.getInstance().getFavourites().get(0).getName());

        // A failed request leaves the favourite as it was, and the star takes taps again.
        String host = System.getProperty("APIBaseURL");
        System.setProperty("APIBaseURL", "http://127.0.0.1:1/");
        star.performClick();
        waitForAlert("failure alert");
        System.setProperty("APIBaseURL", host);
        assertEquals("Request Failed", closeDialog().get(0));
        assertTrue(restaurant(page).getRecord() != null);
        star.performClick();
        waitFor("unfavourited", () -> restaurant(page).getRecord() == null);
        assertTrue(RewardsFeedManager.getInstance().getFavourites().isEmpty());

        page.findViewById(R.id.addressButton).performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.transactionsButton).performClick();
        assertEquals(RewardsTransactionsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrCodeEarnsThenRedeemsAtTheThreshold() throws Exception {
        RewardsRestaurantActivity page = openFromHomeFeed(CAFE);
        page.findViewById(R.id.earnButton).performClick();
        assertEquals("Login Required", closeDialog().get(0));
        assertEquals(SignInLandingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        signIn();
        merchantSignIn();
        sale("u-1", "earlier-visit-1", "60", false);
        sale("u-1", "earlier-visit-2", "60", false);

        page.findViewById(R.id.earnButton).performClick();
        RewardsQRCodeActivity earn = next(page, RewardsQRCodeActivity.class);
        Uri code = qrCode(earn);
        assertEquals("u-1", code.getQueryParameter("userId"));
        assertEquals("false", code.getQueryParameter("redemption"));
        sale("u-1", code.getQueryParameter("tokenId"), "80", false);
        waitForAlert("earn completed");
        assertEquals(Arrays.asList("Transaction Completed", "You've just earned $4.00 cash back."), closeDialog().subList(0, 2));
        assertTrue(earn.isFinishing());

        // The feed reload after the scan brings the balance to the $10 threshold.
        waitFor("balance at threshold", () -> texts(page.getWindow().getDecorView()).contains("Click to redeem $10.00"));
        page.findViewById(R.id.balanceButton).performClick();
        RewardsQRCodeActivity redeem = next(page, RewardsQRCodeActivity.class);
        assertTrue(texts(redeem.getWindow().getDecorView()).containsAll(Arrays.asList("10.00", CAFE, "$10.00 Off")));
        code = qrCode(redeem);
        assertEquals("true", code.getQueryParameter("redemption"));
        sale(code.getQueryParameter("userId"), code.getQueryParameter("tokenId"), "30", true);
        waitForAlert("redeem completed");
        assertEquals(Arrays.asList("Transaction Completed", "You've just redeemed $10.00 and earned $1.00 cash back."),
                closeDialog().subList(0, 2));
    }

    @Test
    public void transactionsLoadMorePages() {
        signIn();
        merchantSignIn();
        for (int i = 1; i <= 12; i++) {
            sale("u-1", "visit-" + i, i + "", false);
        }
        RewardsRestaurantActivity page = openFromHomeFeed(CAFE);
        page.findViewById(R.id.transactionsButton).performClick();
        RewardsTransactionsActivity transactions = next(page, RewardsTransactionsActivity.class);
        RecyclerView list = transactions.findViewById(R.id.recyclerView);
        waitFor("first page", () -> row(list, 1).containsAll(Arrays.asList(CAFE, "Spent $12.00", "+ $0.60")));
        assertEquals(12, list.getAdapter().getItemCount());

        // The list is told of every row the page appends, so each shows.
        AtomicInteger announced = new AtomicInteger();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                announced.addAndGet(count);
            }
        });
        row(list, 11);
        list.findViewHolderForAdapterPosition(11).itemView.performClick();
        waitFor("second page", () -> list.getAdapter().getItemCount() == 14);
        assertEquals(2, announced.get());
        assertTrue(row(list, 11).contains("Spent $2.00"));
        assertTrue(row(list, 12).contains("Spent $1.00"));
    }

    private static void signIn() {
        UserSessionManager.getInstance().signInWithEmail("user@example.com", "secret1");
        waitFor("user signed in", () -> UserSessionManager.getInstance().isSignedIn());
    }

    private static void merchantSignIn() {
        MerchantSessionManager.getInstance().signInWithEmail("merchant@example.com", "merchant1");
        waitFor("merchant signed in", () -> MerchantSessionManager.getInstance().isSignedIn());
    }

    /** A sale recorded by the merchant for the customer's QR token, as the merchant's app sends it. */
    @SuppressWarnings("unchecked")
    private static void sale(String userId, String tokenId, String amount, boolean redemption) {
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

    /** From the launcher to the home feed, then a tap on the rewards row of that name. */
    private static RewardsRestaurantActivity openFromHomeFeed(String name) {
        SplashActivity splash = start(SplashActivity.class, null);
        waitFor("TabActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        TabActivity tab = next(splash, TabActivity.class);
        RecyclerView feed = find(tab.getWindow().getDecorView(), RecyclerView.class, list -> list.getAdapter() instanceof HomeFeedRecyclerViewAdapter);
        AtomicReference<View> rowView = new AtomicReference<>();
        waitFor("rewards row " + name, () -> {
            int count = feed.getAdapter().getItemCount();
            for (int i = count - 1; i > 0 && i >= count - 6 && rowView.get() == null; i--) {
                if (row(feed, i).contains(name)) {
                    rowView.set(feed.findViewHolderForAdapterPosition(i).itemView);
                }
            }
            return rowView.get() != null;
        });
        rowView.get().performClick();
        return next(tab, RewardsRestaurantActivity.class);
    }

    /** The texts of the list row at that adapter position, scrolled into view. */
    private static List<String> row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? Arrays.asList() : texts(holder.itemView);
    }

    private static RewardsRestaurant restaurant(Activity page) {
        return (RewardsRestaurant) page.getIntent().getSerializableExtra("restaurant");
    }

    private static void waitForAlert(String what) {
        waitFor(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The texts of the alert on screen, after tapping its button. */
    private static List<String> closeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no alert", dialog != null && dialog.isShowing());
        List<String> shown = texts(dialog.getWindow().getDecorView());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("alert closed", () -> !dialog.isShowing());
        return shown;
    }

    /** The URL the QR code screen shows, read back from its image. */
    private static Uri qrCode(Activity screen) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qrcodeImageView)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        Uri uri = Uri.parse(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        assertEquals("www.rewards.example", uri.getHost());
        return uri;
    }
}
