/*
 * Exercises the merchant screens under Robolectric against a local API server whose base address
 * is the APIBaseURL system property. UI steps use AppTest's helpers to start screens, click by id,
 * read dialog texts and poll with waitFor. The private helpers here press keypad keys by label,
 * confirm a revert, page a list to its footer, check the next started activity and build camera
 * frames that hold a QR code. Setup the screens don't cover, such as creating customers or
 * checking that a token still works, goes straight to the server through call, which sends a
 * request and parses the JSON reply. Most tests sign the merchant in first with merchantSignIn.
 */
package co.tellenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import co.tellenia.activities.MerchantDisplayModeActivity;
import co.tellenia.activities.MerchantKeypadActivity;
import co.tellenia.activities.MerchantPortalActivity;
import co.tellenia.activities.MerchantQRCodeProcessActivity;
import co.tellenia.activities.MerchantQRCodeScannerActivity;
import co.tellenia.activities.MerchantRecordsActivity;
import co.tellenia.activities.MerchantSignInActivity;
import co.tellenia.activities.MerchantSignUpActivity;
import co.tellenia.activities.MerchantTransactionDetailActivity;
import co.tellenia.activities.MerchantTransactionsActivity;
import co.tellenia.activities.SettingsActivity;
import co.tellenia.activities.TabActivity;
import co.tellenia.managers.MerchantSessionManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import me.dm7.barcodescanner.core.DisplayUtils;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The merchant side: sign-in and activation from Settings' "Merchant Portal", the
 * portal, display mode, recording a sale (keypad, QR scanner, processing), customers and
 * transactions with their revert.
 */
public class MerchantTest extends AppTest {
    /**
     * The merchant account the local server accepts. Signing in with it shows the restaurant
     * "Kensington Café".
     */
    private static final String EMAIL = "merchant@example.com", PASSWORD = "merchant1";

    @Test
    public void signsInFromSettingsToThePortal() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        settings.findViewById(R.id.merchant_portal_button).performClick();
        MerchantSignInActivity signIn = next(settings, MerchantSignInActivity.class);

        click(signIn, R.id.signin_button);
        // An empty form is rejected before any request is sent, so the dialog is checked at once
        // with no wait.
        assertEquals("[Email and password cannot be empty., OK]", dialogTexts().toString());

        input(signIn, R.id.email_input).setText(EMAIL);
        input(signIn, R.id.password_input).setText("wrong-password");
        click(signIn, R.id.signin_button);
        // A wrong password is only refused by the server, so the failure dialog is waited for.
        waitFor("login failed", () -> dialogTexts().contains("Login failed"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Incorrect email or password."));

        input(signIn, R.id.password_input).setText(PASSWORD);
        click(signIn, R.id.signin_button);
        // Success finishes the sign-in screen and opens the portal, after which the session
        // manager reports a signed-in merchant.
        waitFor("signed in", signIn::isFinishing);
        MerchantPortalActivity portal = next(signIn, MerchantPortalActivity.class);
        assertTrue(texts(root(portal)).contains("Kensington Café"));
        assertTrue(MerchantSessionManager.getInstance().isSignedIn());
    }

    @Test
    public void activatesTheAccountWithItsCode() {
        MerchantSignInActivity signIn = start(MerchantSignInActivity.class, null);
        click(signIn, R.id.signup_button);
        MerchantSignUpActivity signUp = next(signIn, MerchantSignUpActivity.class);

        input(signUp, R.id.email_input).setText(EMAIL);
        input(signUp, R.id.password_input).setText("newpass1");
        click(signUp, R.id.signup_button);
        // Checks run in this order: empty fields, then password confirmation, both without a
        // request, and only then the server's check of the activation code.
        assertEquals("[Email, password and activation code cannot be empty., OK]", dialogTexts().toString());

        // The server refuses "111111", while "246810" is accepted further down.
        input(signUp, R.id.code_input).setText("111111");
        input(signUp, R.id.confirm_password_input).setText("newpass2");
        click(signUp, R.id.signup_button);
        assertEquals("[Password doesn't match., OK]", dialogTexts().toString());

        input(signUp, R.id.confirm_password_input).setText("newpass1");
        click(signUp, R.id.signup_button);
        waitFor("activation refused", () -> dialogTexts().contains("Failed to sign up"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("The activation code is not valid."));

        input(signUp, R.id.code_input).setText("246810");
        click(signUp, R.id.signup_button);
        waitFor("activated", signUp::isFinishing);
        MerchantPortalActivity portal = next(signUp, MerchantPortalActivity.class);
        assertTrue(texts(root(portal)).contains("Kensington Café"));
    }

    @Test
    public void thePortalOpensOnTheTabScreenAndSignsOut() {
        merchantSignIn(EMAIL, PASSWORD);
        TabActivity tab = start(TabActivity.class, null);
        // With a merchant session stored, starting the tab screen forwards straight to the portal.
        MerchantPortalActivity portal = next(tab, MerchantPortalActivity.class);
        List<String> shown = texts(root(portal));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Kensington Café", "Scanner", "Customers", "Transactions", "Sign Out")));

        // Each click is followed by assertStarted, which takes the next started intent, so clicks
        // and checks must pair up in order.
        click(portal, R.id.scanner_button);
        assertStarted(portal, MerchantKeypadActivity.class);
        click(portal, R.id.customers_button);
        assertStarted(portal, MerchantRecordsActivity.class);
        click(portal, R.id.transactions_button);
        assertStarted(portal, MerchantTransactionsActivity.class);

        // The token is read before signing out, because afterwards the session manager no longer
        // holds a merchant.
        String token = MerchantSessionManager.getInstance().getMerchant().getAccessToken();
        click(portal, R.id.signout_button);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(portal.isFinishing());
        assertFalse(MerchantSessionManager.getInstance().isSignedIn());
        // The server must invalidate the token too, so a records request made with it is polled
        // until the reply's statusCode is 401.
        waitFor("session ended on the server", () -> status(get("rewards/merchants/records", token)) == 401);
    }

    @Test
    public void displayModeShowsTheOfferUntilExited() {
        MerchantSignInActivity signIn = start(MerchantSignInActivity.class, null);
        click(signIn, R.id.display_mode_button);
        // Display mode wants only the email, so an empty email shows this instruction and no
        // request is made.
        assertEquals("[Please enter the email address of your merchant account and leave password empty., OK]", dialogTexts().toString());

        input(signIn, R.id.email_input).setText(EMAIL);
        click(signIn, R.id.display_mode_button);
        waitFor("display mode", signIn::isFinishing);
        MerchantDisplayModeActivity kiosk = next(signIn, MerchantDisplayModeActivity.class);
        waitFor("restaurant loaded", () -> kiosk.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        // Kiosk texts in order: name, the offer line with distance and description, the cashback
        // rate, and the $10 redemption threshold.
        assertEquals(Arrays.asList("Kensington Café", "5% Cashback \u22C5 0 m  \u22C5  Brunch and coffee", "5% CashBack",
                "redeem when you reach $10.0"), texts(root(kiosk)));

        TabActivity tab = start(TabActivity.class, null);
        // While display mode is enabled, the tab screen forwards to the kiosk rather than the
        // usual home.
        assertStarted(tab, MerchantDisplayModeActivity.class);

        kiosk.onBackPressed();
        assertEquals("[Exit Display Mode?, Cancel, Exit]", dialogTexts().toString());
        // Only the positive "Exit" button leaves the kiosk, and it also clears the stored
        // display-mode flag.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(kiosk.isFinishing());
        assertFalse(MerchantDisplayModeActivity.displayModeEnabled());
    }

    @Test
    public void recordsASaleFromTheKeypadThroughTheScanner() throws Exception {
        merchantSignIn(EMAIL, PASSWORD);
        MerchantKeypadActivity keypad = start(MerchantKeypadActivity.class, null);
        TextView amount = keypad.findViewById(R.id.amount_text_view);
        // The third 9 would make $999, over the limit, so it is refused and the amount stays 99.
        press(keypad, "9", "9", "9");
        assertEquals("[Transaction Limit, Rewards transaction has to be for less than $100, OK]", dialogTexts().toString());
        // After "." two decimals fit and the last 9 is dropped, giving $ 99.99.
        press(keypad, ".", "9", "9", "9");
        assertEquals("$ 99.99", amount.getText().toString());
        // "C" clears the amount and "0" leaves $ 0, an amount the scan button stays disabled for.
        press(keypad, "C", "0");
        assertEquals("$ 0", amount.getText().toString());
        assertFalse(keypad.findViewById(R.id.scan_button).isEnabled());
        press(keypad, "2", "0");
        assertEquals("$ 20", amount.getText().toString());
        click(keypad, R.id.scan_button);

        // Camera permission is granted before the scanner screen is taken up, so its camera check
        // passes.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MerchantQRCodeScannerActivity scanner = next(keypad, MerchantQRCodeScannerActivity.class);
        // The scanner view is the first child of the screen's relative layout.
        ZXingScannerView scannerView = (ZXingScannerView) ((ViewGroup) scanner.findViewById(R.id.relative_layout)).getChildAt(0);
        Camera camera = Camera.open();
        // One built frame is fed to the scanner's preview callback instead of waiting for real
        // camera frames. The URL carries user id, token id and redemption=false.
        scannerView.onPreviewFrame(previewFrame(scannerView, camera, "https://www.rewards.example?userId=u-1&tokenId=tok-1&redemption=false"), camera);
        waitFor("code read", scanner::isFinishing);

        MerchantQRCodeProcessActivity process = next(scanner, MerchantQRCodeProcessActivity.class);
        // At the 5% rate, a $20 sale gives "$1.00 Cashback", and with redemption false no Redeem
        // line may show.
        waitFor("sale recorded", () -> texts(root(process)).contains("$1.00 Cashback"));
        assertFalse(texts(root(process)).toString(), texts(root(process)).contains("Redeem"));
        // Moves the main looper's clock 11 seconds ahead, so the screen's delayed close can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor("auto close", process::isFinishing);

        // A redemption takes the restaurant's $10 threshold off a balance that reached it.
        for (int i = 2; i <= 4; i++) {
            // At 5%, three $99 sales add $14.85 to the first sale's $1.00, lifting the balance
            // past $10.
            sale("u-1", "tok-" + i, "99.0", false);
        }
        MerchantQRCodeProcessActivity redeem = start(MerchantQRCodeProcessActivity.class, new Intent(app(), MerchantQRCodeProcessActivity.class)
                .putExtra("amount", 20f).putExtra("userId", "u-1").putExtra("tokenId", "tok-5").putExtra("redemption", "true"));
        // The redemption takes $10.00, and the expected $0.50 cashback equals 5% of the $10 left
        // of the $20 sale.
        waitFor("redemption recorded", () -> texts(root(redeem)).contains("Redeem $10.00"));
        assertTrue(texts(root(redeem)).contains("$0.50 Cashback"));
    }

    @Test
    public void customersArePagedAndOpenTheirTransactions() {
        merchantSignIn(EMAIL, PASSWORD);
        for (int i = 1; i <= 12; i++) {
            // Twelve new customers with one $10 sale each, which is more than a first page holds.
            sale(signUp("customer" + i + "@example.com"), "tok-" + i, "10.0", false);
        }
        MerchantRecordsActivity records = start(MerchantRecordsActivity.class, null);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Counts include 2 extra rows: data rows start at position 1, and the last position is the
        // footer that loadMore taps. So 12 means a page of 10 customers.
        waitFor("first page", () -> list.getAdapter().getItemCount() == 2 + 10);
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("customer12@example.com", "$ 0.50")));
        loadMore(list);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 2 + 12);
        Set<String> customers = new HashSet<>();
        for (int position = 1; position <= 12; position++) {
            // Column 1 of each row is the customer. Twelve distinct values show that the second
            // page added the last two without repeating first-page rows.
            customers.add(rowTexts(list, position).get(1));
        }
        assertEquals(customers.toString(), 12, customers.size());

        String customer = rowTexts(list, 12).get(1);
        // Position 12 is the last customer row. Its list should hold just that customer's single
        // sale, with the customer in column 0.
        list.findViewHolderForAdapterPosition(12).itemView.performClick();
        MerchantTransactionsActivity transactions = next(records, MerchantTransactionsActivity.class);
        RecyclerView customerList = transactions.findViewById(R.id.recyclerView);
        waitFor("the customer's transactions", () -> customerList.getAdapter().getItemCount() == 2 + 1);
        assertTrue(texts(root(transactions)).contains("Customer Transactions"));
        assertEquals(customer, rowTexts(customerList, 1).get(0));
    }

    @Test
    public void aTransactionIsRevertedWithTheMerchantPassword() {
        merchantSignIn(EMAIL, PASSWORD);
        sale("u-1", "tok-1", "10.0", false);
        MerchantTransactionsActivity transactions = start(MerchantTransactionsActivity.class, null);
        RecyclerView list = transactions.findViewById(R.id.recyclerView);
        waitFor("transaction listed", () -> list.getAdapter().getItemCount() == 2 + 1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        MerchantTransactionDetailActivity detail = next(transactions, MerchantTransactionDetailActivity.class);
        assertTrue(texts(root(detail)).toString(), texts(root(detail)).containsAll(
                Arrays.asList("Sam Sample", "user@example.com", "$10.00", "Cash Back (5%)", "+ $0.50", "Revert Transaction")));

        revert(detail, "wrong-password");
        waitFor("revert refused", () -> dialogTexts().contains("Failed to revert"));
        // The server checks the revert password, and a wrong one keeps the detail screen open once
        // the failure dialog is dismissed.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("The password is incorrect."));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);

        revert(detail, PASSWORD);
        waitFor("reverted", () -> dialogTexts().contains("The transaction has been reverted."));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        // After the success dialog the detail screen finishes. The transactions list behind it
        // must then mark the row "Reverted".
        assertTrue(detail.isFinishing());
        waitFor("row marked reverted", () -> texts(list).contains("Reverted"));
    }

    // ---------------------------------------------------------------- helpers

    /** Presses the keypad's keys by their labels. */
    private static void press(Activity activity, String... keys) {
        for (String key : keys) {
            // Looks for a clickable TextView whose text equals the label. The assert fails both
            // when no key matches and when performClick finds no click listener to call.
            TextView button = find(root(activity), TextView.class, view -> view.isClickable() && view.getText().toString().equals(key));
            assertTrue("no key " + key, button != null && button.performClick());
        }
    }

    /** Taps "Revert Transaction" and confirms with the password. */
    private static void revert(Activity detail, String password) {
        click(detail, R.id.revertButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The predicate accepts any EditText, so the password goes into the one find returns from
        // the newest dialog.
        find(dialog.getWindow().getDecorView(), EditText.class, view -> true).setText(password);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Scrolls to the list's footer and taps it. */
    private static void loadMore(RecyclerView list) {
        // The footer is the adapter's last position, and it must have a bound view holder before
        // it can be clicked, hence the scroll and the wait.
        int footer = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(footer);
        waitFor("footer shown", () -> list.findViewHolderForAdapterPosition(footer) != null);
        assertTrue(list.findViewHolderForAdapterPosition(footer).itemView.performClick());
    }

    private static void assertStarted(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks one start, in
        // the order they happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from, intent != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /**
     * A camera preview frame (NV21 at the camera's landscape size) that shows the QR code of the
     * text inside the part of the preview the scanner decodes, as the scanner turns it for the
     * screen's orientation.
     */
    private static byte[] previewFrame(ZXingScannerView scanner, Camera camera, String text) throws Exception {
        // The camera preview size is landscape. In portrait the scanner works on the frame
        // rotated, so width and height swap to get the framing rectangle in the scanner's
        // coordinates.
        Camera.Size size = camera.getParameters().getPreviewSize();
        boolean portrait = DisplayUtils.getScreenOrientation(scanner.getContext()) == Configuration.ORIENTATION_PORTRAIT;
        int width = portrait ? size.height : size.width, height = portrait ? size.width : size.height;
        // The framing rectangle is null until the scanner view has been laid out.
        waitFor("scanner laid out", () -> scanner.getFramingRectInPreview(width, height) != null);
        Rect crop = scanner.getFramingRectInPreview(width, height);
        // The square QR code takes the crop's shorter side and is centred in it. For example, a
        // 400×300 crop at (100,50) gives side 300, left 150 and top 50.
        int side = Math.min(crop.width(), crop.height());
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = crop.left + (crop.width() - side) / 2, top = crop.top + (crop.height() - side) / 2;
        // NV21 is a width×height luminance plane followed by interleaved chroma at half
        // resolution, so 3/2 bytes per pixel. Filling with 128 makes the chroma neutral grey.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Maps each landscape pixel (x, y) into scanner coordinates. In landscape it is
                // unchanged. In portrait, frame row y becomes column height-1-y and column x
                // becomes row x; with a 640×480 preview, pixel (10, 0) lands at (479, 10).
                int qx = (portrait ? size.height - 1 - y : x) - left, qy = (portrait ? x : y) - top;
                boolean dark = qx >= 0 && qy >= 0 && qx < side && qy < side && qr.get(qx, qy);
                // Only the luminance plane is written: 0 for dark QR modules and 255 for
                // everything else.
                frame[x + y * size.width] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    // Direct calls to the local server, for what the tests don't go through.

    /** Signs a new customer up; returns the user id. */
    private static String signUp(String email) {
        // Uses a fixed password and takes the reply's id field. A reply without id fails the test
        // with a NullPointerException.
        return post("users/login", null, "{\"email\":\"" + email + "\",\"password\":\"secret1\"}").get("id").getAsString();
    }

    private static int status(JsonObject reply) {
        // A reply without statusCode counts as 200.
        return reply.has("statusCode") ? reply.get("statusCode").getAsInt() : 200;
    }

    private static JsonObject get(String path, String token) {
        return call("GET", path, token, null);
    }

    private static JsonObject post(String path, String token, String body) {
        return call("POST", path, token, body);
    }

    private static JsonObject call(String method, String path, String token, String body) {
        try {
            // The path is appended as given, so it must be relative to APIBaseURL.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("APIBaseURL") + path).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                // The token travels in an access_token header. With a null token, as from signUp,
                // no header is sent.
                connection.setRequestProperty("access_token", token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection throws from getInputStream for status 400 and up, so error replies
            // are read from the error stream. This lets status() see their JSON.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any failure, such as a refused connection or a body that isn't a JSON object, fails
            // the test with the method and path.
            throw new AssertionError(method + " " + path, e);
        }
    }

    /** A Wi-Fi network's QR code is read as no customer; back closes a recorded sale. */
    @Test
    public void aWifiCodeIsReadAndBackClosesARecordedSale() throws Exception {
        merchantSignIn(EMAIL, PASSWORD);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MerchantQRCodeScannerActivity scanner = start(MerchantQRCodeScannerActivity.class, null);
        ZXingScannerView scannerView = (ZXingScannerView) ((ViewGroup) scanner.findViewById(R.id.relative_layout)).getChildAt(0);
        Camera camera = Camera.open();
        scannerView.onPreviewFrame(previewFrame(scannerView, camera, "WIFI:S:Cafe;T:WPA;P:secret;;"), camera);
        waitFor("code read", scanner::isFinishing);
        // Even a code that names no customer finishes the scanner and starts the processing
        // screen.
        assertStarted(scanner, MerchantQRCodeProcessActivity.class);

        MerchantQRCodeProcessActivity sale = start(MerchantQRCodeProcessActivity.class, new Intent(app(), MerchantQRCodeProcessActivity.class)
                .putExtra("amount", 20f).putExtra("userId", "u-1").putExtra("tokenId", "tok-1").putExtra("redemption", "false"));
        waitFor("sale recorded", () -> texts(root(sale)).contains("$1.00 Cashback"));
        sale.onBackPressed();
        // Back finishes a recorded sale at once, without waiting for the delayed close.
        assertTrue(sale.isFinishing());
    }

    /** A pull to refresh while the next page loads; a display id the server has no restaurant for. */
    @Test
    public void refreshDuringLoadMoreAndAnEmptyDisplayReply() throws Exception {
        merchantSignIn(EMAIL, PASSWORD);
        // Eleven sales, one more than a page, so the footer has a second page to fetch.
        for (int i = 1; i <= 11; i++) {
            sale("u-1", "tok-" + i, "10.0", false);
        }
        MerchantTransactionsActivity transactions = start(MerchantTransactionsActivity.class, null);
        RecyclerView list = transactions.findViewById(R.id.recyclerView);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 2 + 10);
        loadMore(list);
        SwipeRefreshLayout layout = transactions.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // fires onRefresh directly while the second page is still loading.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        waitFor("refreshed", () -> !layout.isRefreshing());
        // After the refresh the list holds only the first page again, 10 rows plus 2, so the
        // second page was not appended on top.
        assertEquals(2 + 10, list.getAdapter().getItemCount());

        // An empty items array stands for a display id with no restaurant, so starting the kiosk
        // for "closed-cafe" must report failure.
        answeredBy("APIBaseURL", 200, "{\"items\":[]}", () -> {
            MerchantDisplayModeActivity.enableDisplayMode("closed-cafe");
            start(MerchantDisplayModeActivity.class, null);
            waitForDialog("Failed to enable display mode");
        });
    }

    @Test
    public void merchantFormFieldsGetTextKeyboards() {
        // Email fields combine the text class with the email-address variation. The activation
        // code field must be plain text, not a number keyboard.
        int email = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        MerchantSignInActivity signIn = start(MerchantSignInActivity.class, null);
        assertEquals(email, keyboard(signIn, R.id.email_input));
        MerchantSignUpActivity signUp = start(MerchantSignUpActivity.class, null);
        assertEquals(email, keyboard(signUp, R.id.email_input));
        assertEquals(InputType.TYPE_CLASS_TEXT, keyboard(signUp, R.id.code_input));
    }
}
