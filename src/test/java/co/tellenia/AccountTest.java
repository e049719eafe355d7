/*
 * Drives the account screens end to end under Robolectric against the local server: the sign-in
 * landing, password sign-up and sign-in, password change and reset, settings links and sign-out,
 * plus expired sessions, form keyboards and form listener cleanup. Each test starts activities
 * through AppTest's start and next, taps views, reads alerts with dialogTexts and dialogButton,
 * and runs the main looper with waitFor until network replies have posted back. Activities that a
 * flow finishes are torn down by waitForFinish, and flows that switch users call localSignOut so
 * the next part starts signed out.
 */
package co.tellenia;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import co.tellenia.activities.ChangePasswordActivity;
import co.tellenia.activities.MerchantSignInActivity;
import co.tellenia.activities.SettingsActivity;
import co.tellenia.activities.SignInLandingActivity;
import co.tellenia.activities.SignInPasswordActivity;
import co.tellenia.activities.TabActivity;
import co.tellenia.app.TelleniaApp;
import co.tellenia.managers.UserSessionManager;
import co.tellenia.models.RewardsTransactionToken;
import co.tellenia.models.UserInfo;
import co.tellenia.network.API;
import co.tellenia.network.BaseAPI;
import co.tellenia.views.AccountImageView;
import co.tellenia.views.form.FormTextView;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in landing, the email password screen, change / reset password, settings. */
public class AccountTest extends AppTest {
    /**
     * Preferences key under which the session keeps the signed-in user; the tests read it to see
     * whether the session was stored or cleared.
     */
    private static final String STORED_USER = "SharedPreferenceKeySavedUserInfo";

    @Test
    public void landingSignsInWithFacebookGoogleOrOpensThePasswordScreen() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        click(settings, R.id.signInButton);
        SignInLandingActivity landing = next(settings, SignInLandingActivity.class);
        // Opening the landing screen finishes settings, so settings is torn down here rather than
        // left for closeActivities.
        waitForFinish("settings closed", settings);

        // With the email field empty, the tap shows the missing-email alert instead of sending a
        // request; dismissing it moves focus to the field.
        click(landing, R.id.email_button);
        assertEquals(asList("Email Address Missing", "Please enter your email address to continue.", "OK"), dialogTexts());
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(input(landing, R.id.email_input).isFocused());

        click(landing, R.id.facebook_button);
        waitForFinish("facebook sign-in", landing);
        assertEquals("facebook", user().getProvider());
        // Clears the Facebook session locally so the Google flow below starts signed out.
        UserSessionManager.getInstance().localSignOut();

        SignInLandingActivity google = start(SignInLandingActivity.class, null);
        click(google, R.id.google_button);
        // The Google picker is started for a result; its activity is run from that intent and its
        // result code and data are handed back to the landing screen as the system would.
        ShadowActivity.IntentForResult picker = shadowOf(google).getNextStartedActivityForResult();
        Activity account = Robolectric.buildActivity(GoogleSignInActivity.class, picker.intent).setup().get();
        shadowOf(google).receiveResult(picker.intent, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        waitForFinish("google sign-in", google);
        assertEquals("google", user().getProvider());
        UserSessionManager.getInstance().localSignOut();

        SignInLandingActivity email = start(SignInLandingActivity.class, null);
        // The surrounding spaces check that the email is trimmed before the lookup, as the extra
        // asserted below shows.
        input(email, R.id.email_input).setText(" user@example.com ");
        click(email, R.id.email_button);
        waitForFinish("users/exists", email);
        Intent password = shadowOf(email).getNextStartedActivity();
        assertEquals(SignInPasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("user@example.com", password.getStringExtra("email"));
        // Defaulting to true makes the check fail when the extra is missing, so an existing
        // account must open the screen in sign-in mode.
        assertFalse(password.getBooleanExtra("signUpMode", true));
    }

    @Test
    public void passwordScreenChecksSignsUpOrInAndRunsTheQueuedAction() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        // Takes the first account image in the window; its signed-out drawable is kept to tell, at
        // the end, that the user's image replaced it.
        AccountImageView image = find(settings.getWindow().getDecorView(), AccountImageView.class, view -> true);
        Drawable signedOutImage = image.getDrawable();
        // A one-element array lets the lambda count how often the queued action runs; a local int
        // could not be changed inside it.
        int[] ran = {0};
        // Signed out, userExecute asks for a sign-in first; the count must reach 1 after sign-up
        // and stay 1 after the later sign-in.
        UserSessionManager.getInstance().userExecute(settings, () -> ran[0]++);
        assertEquals(asList("Login Required", "You need to sign in to continue.", "OK"), dialogTexts());
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        SignInLandingActivity landing = next(settings, SignInLandingActivity.class);
        input(landing, R.id.email_input).setText("new@example.com");
        click(landing, R.id.email_button);
        waitForFinish("users/exists", landing);

        SignInPasswordActivity signUp = next(landing, SignInPasswordActivity.class);
        assertTrue(texts(root(signUp)).containsAll(asList("Sign Up", "new@example.com", "Create Account")));
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.confirm_password_input).getVisibility());
        // "abc12" has 5 characters, one under the minimum of 6, so the local check rejects it
        // before any request.
        assertEquals("Password has to be at least 6 characters.", submitPassword(signUp, "abc12", "abc12"));
        assertEquals("Password doesn't match.", submitPassword(signUp, "secret1", "secret2"));
        // Both fields match and pass the length check, so submit returns null and the sign-up
        // request goes out.
        submitPassword(signUp, "secret1", "secret1");
        waitForFinish("sign-up", signUp);
        assertEquals(1, ran[0]);
        assertEquals("new@example.com", user().getEmail());
        // The stored user must hold the new access token, showing the session was written to
        // preferences.
        assertTrue(TelleniaApp.getInstance().getPreferences().getString(STORED_USER, "").contains(user().getAccessToken()));
        // An email sign-up has no name: the settings row shows the email
        assertEquals("new@example.com", ((TextView) start(SettingsActivity.class, null).findViewById(R.id.signInButton)).getText().toString());

        UserSessionManager.getInstance().localSignOut();
        SignInPasswordActivity signIn = start(SignInPasswordActivity.class,
                new Intent(app(), SignInPasswordActivity.class).putExtra("email", "user@example.com"));
        assertTrue(texts(root(signIn)).containsAll(asList("Sign In", "Sign In Back")));
        assertEquals(View.GONE, signIn.findViewById(R.id.confirm_password_input).getVisibility());
        // "wrong12" passes the local checks (7 characters, no confirmation in sign-in mode), so
        // the refusal comes from the server later and is waited for instead of read from submit.
        submitPassword(signIn, "wrong12", "");
        waitFor("login error", () -> dialogTexts().contains("Incorrect email or password."));
        assertEquals("Login failed", dialogTexts().get(0));
        submitPassword(signIn, "secret1", "");
        waitForFinish("sign-in", signIn);
        // Still 1: the queued action ran on sign-up and is not run again by a second sign-in.
        assertEquals(1, ran[0]);
        waitFor("account image of the user", () -> image.getDrawable() != null && image.getDrawable() != signedOutImage);
        assertTrue(texts(root(start(SettingsActivity.class, null))).contains("Sam Sample"));
    }

    @Test
    public void changesThePasswordFromSettingsAndResetsItFromThePasswordScreen() {
        signIn("user@example.com", "secret1");
        SettingsActivity settings = start(SettingsActivity.class, null);
        click(settings, R.id.change_password_button);
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        assertTrue(texts(root(change)).contains("Change Password"));
        // Each check alert appears at once, so submitChange returns its message and no request is
        // sent.
        assertEquals("Old password is missing.", submitChange(change, R.id.old_password_input, "", "secret2", "secret2"));
        assertEquals("Password has to be at least 6 characters.", submitChange(change, R.id.old_password_input, "secret1", "abc", "abc"));
        assertEquals("Password doesn't matched.", submitChange(change, R.id.old_password_input, "secret1", "secret2", "secret3"));
        // A wrong old password passes every local check; only the server refuses it, in a later
        // alert.
        submitChange(change, R.id.old_password_input, "wrong1", "secret2", "secret2");
        waitFor("wrong old password", () -> dialogTexts().contains("The current password is incorrect."));
        submitChange(change, R.id.old_password_input, "secret1", "secret2", "secret2");
        waitFor("changed", () -> dialogTexts().contains("Password Changed"));
        assertTrue(dialogTexts().contains("Password has been successfully changed."));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitForFinish("change password closed", change);

        UserSessionManager.getInstance().localSignOut();
        ChangePasswordActivity reset = openReset("user@example.com");
        waitFor("reset code sent", () -> LocalServer.resetCode("user@example.com") != null);
        String code = LocalServer.resetCode("user@example.com");
        assertTrue(texts(root(reset)).contains("Reset Password"));
        // Three digits where four are required trip the local check.
        assertEquals("Please enter the 4-digit code in the email we just sent you.", submitChange(reset, R.id.code_input, "123", "secret3", "secret3"));
        // Picks a four-digit code sure to differ from the one sent: "1111" when the real code is
        // "0000", else "0000".
        submitChange(reset, R.id.code_input, code.equals("0000") ? "1111" : "0000", "secret3", "secret3");
        waitFor("wrong code", () -> dialogTexts().contains("The code is not valid."));
        submitChange(reset, R.id.code_input, code, "secret3", "secret3");
        waitFor("reset", () -> dialogTexts().containsAll(asList("Password Reset", "Password has been successfully changed.")));
        // Signing in with the new password proves the reset took effect on the server.
        signIn("user@example.com", "secret3");

        // An email with no account: the reset request is refused, and dismissing that alert closes
        // the reset screen.
        ChangePasswordActivity unknown = openReset("nobody@example.com");
        waitFor("reset refused", () -> dialogTexts().containsAll(asList("Password Reset Failed", "No account uses nobody@example.com.")));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitForFinish("reset closed", unknown);
    }

    @Test
    public void anExpiredSessionIsToldAndSignedOut() throws Exception {
        signIn("user@example.com", "secret1");
        // The server forgets the session the app still holds, so the home feed's signed-in call is
        // refused with an invalid-session answer.
        LocalServer.reset();
        homeFeed();
        waitForDialog("Invalid Session");
        // Shown from the main thread: the alert's window runs on the main looper
        assertSame(Looper.getMainLooper(), ShadowDialog.getLatestDialog().getWindow().getDecorView().getHandler().getLooper());
        // Checks the label too, so the tap lands on the alert's OK button.
        dialogButton(DialogInterface.BUTTON_NEGATIVE, "OK");
        assertFalse(UserSessionManager.getInstance().isSignedIn());
    }

    @Test
    public void settingsTabSignsInAndOutAndOpensItsLinks() {
        TabActivity tab = start(TabActivity.class, null);
        tab.findViewById(R.id.settings_tab).performClick();
        SettingsActivity settings = next(tab, SettingsActivity.class);
        // Signed out: the sign-in row shows its prompt, and the sign-out and password sections
        // stay hidden.
        assertTrue(texts(root(settings)).contains("Sign in with Sampleapp"));
        assertEquals(View.GONE, settings.findViewById(R.id.signOutSection).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.change_passsword_section).getVisibility());

        // Share and mail buttons start a chooser; chosen unwraps the intent offered inside it.
        click(settings, R.id.share_button);
        Intent share = chosen(settings);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        click(settings, R.id.instagram_button);
        Intent instagram = shadowOf(settings).getNextStartedActivity();
        assertEquals("https://instagram.com/_u/exampleaccount/", instagram.getDataString());
        assertEquals("com.instagram.android", instagram.getPackage());
        click(settings, R.id.rate_button);
        assertEquals("market://details?id=" + app().getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        click(settings, R.id.bug_report_button);
        Intent bug = chosen(settings);
        assertEquals("support@mealio.example", bug.getData().getSchemeSpecificPart());
        assertTrue(bug.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Bug Report"));
        click(settings, R.id.contact_us_button);
        assertEquals("General Inquries", chosen(settings).getStringExtra(Intent.EXTRA_SUBJECT));
        click(settings, R.id.merchant_portal_button);
        assertEquals(MerchantSignInActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        click(settings, R.id.signInButton);
        SignInLandingActivity landing = next(settings, SignInLandingActivity.class);
        waitForFinish("settings closed", settings);
        click(landing, R.id.facebook_button);
        waitForFinish("facebook sign-in", landing);
        SettingsActivity signedIn = start(SettingsActivity.class, null);
        // A Facebook user has its row labelled from the access token's user id.
        assertTrue(texts(root(signedIn)).contains("Facebook user " + AccessToken.getCurrentAccessToken().getUserId()));
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.signOutSection).getVisibility());
        // The change-password section stays hidden for a Facebook sign-in.
        assertEquals(View.GONE, signedIn.findViewById(R.id.change_passsword_section).getVisibility());

        int[] signedOut = {0};
        // Counts sign-out broadcasts; exactly one must arrive for the single sign-out below.
        TelleniaApp.getInstance().registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                signedOut[0]++;
            }
        }, new IntentFilter(UserSessionManager.UserDidSignOutEventIntent));
        // Kept before signing out, since user() no longer gives it afterwards and status needs it
        // to ask the server.
        String token = user().getAccessToken();
        click(signedIn, R.id.signOutButton);
        assertEquals(asList("Sign Out", "Are you sure to sign out from your account?", "Cancel", "Sign Out"), dialogTexts());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The server answers 401 for the token once the logout call has reached it.
        waitFor("users/logout", () -> status(token) == 401);
        waitFor("facebook sign-out", () -> AccessToken.getCurrentAccessToken() == null);
        waitForFinish("settings closed", signedIn);
        assertEquals(1, signedOut[0]);
        assertFalse(UserSessionManager.getInstance().isSignedIn());
        // Sign-out removes the stored user from preferences, not just from memory.
        assertFalse(TelleniaApp.getInstance().getPreferences().contains(STORED_USER));
    }

    // ---------------------------------------------------------------- helpers

    /** Waits for the activity to finish, then stops and destroys it as the system does. */
    private static void waitForFinish(String what, Activity activity) {
        waitFor(what, activity::isFinishing);
        // The controller methods return the controller itself, so removing it from controllers
        // keeps closeActivities from closing it again.
        controllers.remove(controller(activity).pause().stop().destroy());
    }

    private static UserInfo user() {
        return UserSessionManager.getInstance().getUserInfo();
    }

    /** The local server's status for a signed-in call with the token: 401 once users/logout dropped it. */
    private static int status(String token) throws IOException {
        // APIHost points at the local server; any signed-in call serves, since only the status
        // code is read.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("APIHost") + "rewards/users/home?lat=0&lng=0").openConnection();
        connection.setRequestProperty("access_token", token);
        // getResponseCode sends the request and waits for the answer.
        return connection.getResponseCode();
    }

    /** Types the passwords and taps the button: the message of a check's alert, else null. */
    private static String submitPassword(SignInPasswordActivity activity, String password, String confirm) {
        input(activity, R.id.password_input).setText(password);
        input(activity, R.id.confirm_password_input).setText(confirm);
        // Sign-in mode hides the confirmation field, so callers pass an empty confirmation there.
        return submit(activity, R.id.signin_button);
    }

    private static String submitChange(ChangePasswordActivity activity, int firstInput, String first, String password, String confirm) {
        input(activity, firstInput).setText(first);
        input(activity, R.id.new_password_input).setText(password);
        input(activity, R.id.confirm_new_password_input).setText(confirm);
        return submit(activity, R.id.submit_button);
    }

    /** The message of the alert the tap shows at once (a check), null when it sends the request. */
    private static String submit(Activity activity, int button) {
        // The latest dialog before the tap, to tell whether the tap showed a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(button).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        // No new alert means every local check passed and the request was sent; its reply is
        // waited for by the caller.
        if (alert == before) {
            return null;
        }
        // Reads the new alert's first visible text, then dismisses it so the next submit starts
        // with no alert showing.
        String message = dialogTexts().get(0);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        return message;
    }

    /** The password screen's reset link, confirmed: the reset screen it opens. */
    private static ChangePasswordActivity openReset(String email) {
        SignInPasswordActivity password = start(SignInPasswordActivity.class,
                new Intent(app(), SignInPasswordActivity.class).putExtra("email", email));
        ((FormTextView) password.findViewById(R.id.reset_password_textview)).getTextView().performClick();
        assertEquals("Reset Password", dialogTexts().get(0));
        // The positive button confirms the reset, which opens the change screen in reset mode.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        ChangePasswordActivity reset = next(password, ChangePasswordActivity.class);
        // Reset mode hides the old-password field; the emailed code takes its place.
        assertEquals(View.GONE, reset.findViewById(R.id.old_password_input).getVisibility());
        return reset;
    }

    /** The intent offered in the chooser the activity started last. */
    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Only a chooser is expected here; any other start fails the test before unwrapping.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }


    @Test
    public void aNotAuthorizedAnswerEndsTheRequestAndTellsItsCaller() {
        // An activity in front, for the Invalid Session alert to show on.
        start(SettingsActivity.class, null);
        Exception[] told = {null};
        Map<String, String> params = new HashMap<>();
        // Sent while signed out, so the server answers not authorized.
        params.put("id", "token-1");
        BaseAPI<RewardsTransactionToken> api = API.build(RewardsTransactionToken.class).get("rewards/transactions/tokens", params)
                .withCallback(new BaseAPI.Callback<RewardsTransactionToken>() {
                    @Override
                    public void onError(Exception e) {
                        told[0] = e;
                    }

                    @Override
                    public void onResult(RewardsTransactionToken token) {
                    }
                });
        waitFor("caller told", () -> told[0] != null);
        // The failed request must no longer count as loading once its caller has been told.
        assertFalse(api.isLoading());
        waitForDialog("Invalid Session");
    }

    @Test
    public void formFieldsGetTheirKeyboardsAndAButtonBindsWithoutAColor() {
        // Inflating the button layout and running its bindings with no color set must not throw.
        DataBindingUtil.inflate(LayoutInflater.from(app()), R.layout.form_rounded_button, null, false).executePendingBindings();
        // keyboard keeps only the class and variation bits, so flags such as no-suggestions don't
        // matter: text (0x1) with the email variation (0x20) gives 0x21.
        int email = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        assertEquals(email, keyboard(start(SignInLandingActivity.class, null), R.id.email_input));
        assertEquals(email, keyboard(start(SignInPasswordActivity.class,
                new Intent(app(), SignInPasswordActivity.class).putExtra("email", "user@example.com")), R.id.email_input));
        ChangePasswordActivity reset = start(ChangePasswordActivity.class, new Intent(app(), ChangePasswordActivity.class)
                .putExtra("email", "user@example.com").putExtra("resetMode", true));
        assertEquals(email, keyboard(reset, R.id.email_input));
        // The reset code field takes a number keyboard.
        assertEquals(InputType.TYPE_CLASS_NUMBER, keyboard(reset, R.id.code_input));
    }

    @Test
    public void aReplacedFormLeavesNoScrollListenerInTheWindow() throws Exception {
        SignInLandingActivity landing = start(SignInLandingActivity.class, null);
        ViewTreeObserver observer = root(landing).getViewTreeObserver();
        // The observer's private list of scroll-changed listeners, read by reflection with access
        // checks turned off.
        Field field = ViewTreeObserver.class.getDeclaredField("mOnScrollChangedListeners");
        field.setAccessible(true);
        Object listeners = field.get(observer);
        Method size = listeners.getClass().getDeclaredMethod("size");
        size.setAccessible(true);
        // Listener count while the sign-in form shows.
        int shown = (int) size.invoke(listeners);
        // commitNow runs the replacement at once, so the form's view is gone before the count is
        // read again.
        landing.getSupportFragmentManager().beginTransaction().replace(R.id.container, new Fragment()).commitNow();
        // Exactly one fewer: the replaced form removed the scroll listener it had added.
        assertEquals(shown - 1, (int) size.invoke(listeners));
    }
}
