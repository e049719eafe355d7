/*
 * Manages the app user's session: email or social sign-in against the server, the signed-in
 * UserInfo cached in memory and as JSON in shared preferences, and sign-out that also ends the
 * Facebook or Google session. Outcomes are announced through the three public broadcast names, and
 * the rewards feed listens to two of them. It can also hold one pending action. userExecute runs
 * an action at once for a signed-in user, or queues it while sending them to sign-in, and
 * executeOnSignIn later runs and clears it.
 */
package co.tellenia.managers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;

import co.tellenia.activities.SignInLandingActivity;
import co.tellenia.app.TelleniaApp;
import co.tellenia.models.UserInfo;
import co.tellenia.network.API;
import co.tellenia.network.BaseAPI;
import co.tellenia.utils.AlertDialogUtils;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UserSessionManager {

    /**
     * Receivers must match on these constants rather than on their names, because the sign-in and
     * sign-out action strings differ from the constant names.
     */
    public static final String UserDidSignInEventIntent = "UserOnSignInEventIntent";
    public static final String UserDidSignOutEventIntent = "UserOnSignOutEventIntent";
    public static final String UserFailedToSignInEventIntent = "UserFailedToSignInEventIntent";

    private UserInfo _userInfo;
    /**
     * This is a single slot, so queuing a new action replaces any earlier one that has not run.
     */
    private UserSessionManager.SignInAction executionOnSignIn;

    private static final UserSessionManager ourInstance = new UserSessionManager();

    // ====================================================================
    // Public Interfaces
    // ====================================================================

    public interface SignInAction {
        void run();
    }

    public static UserSessionManager getInstance() {
        return ourInstance;
    }

    // ====================================================================
    // Private Methods
    // ====================================================================

    private UserSessionManager() {
    }

    private void onUserFailedToSignIn(Exception ex) {
        // The social session of the provider recorded in the stored user info is ended first. The
        // failure is then broadcast with the exception message as the "error" extra.
        socialSignOut();
        Intent intent = new Intent(UserSessionManager.UserFailedToSignInEventIntent);
        intent.putExtra("error", ex.getMessage());
        TelleniaApp.getInstance().sendLocalBroadcast(intent);
    }

    private void onUserSignedIn(UserInfo userInfo) {
        // The user is saved before the analytics id and the broadcast, so listeners reading
        // getUserInfo see the new user.
        saveUserInfo(userInfo);

        AnalyticsManager.INSTANCE.setUserId(userInfo.getId());

        Intent intent = new Intent(UserSessionManager.UserDidSignInEventIntent);
        TelleniaApp.getInstance().sendLocalBroadcast(intent);
    }

    private void saveUserInfo(UserInfo userInfo) {
        _userInfo = userInfo;
        if (_userInfo != null) {
            Gson gson = new Gson();
            TelleniaApp.getInstance().getPreferences().edit().putString("SharedPreferenceKeySavedUserInfo", gson.toJson(userInfo)).commit();
        } else {
            TelleniaApp.getInstance().getPreferences().edit().remove("SharedPreferenceKeySavedUserInfo").commit();
        }
    }

    private void socialSignOut() {
        // Uses the stored provider name. "facebook" revokes the app's permissions through the
        // Graph API and logs out once that request completes. "google" signs the Google client out
        // and revokes access once sign-out completes. Any other or missing provider does nothing.
        if (getUserInfo() != null && getUserInfo().getProvider() != null) {
            if (getUserInfo().getProvider().equals("facebook")) {
                new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/me/permissions/",
                        null,
                        HttpMethod.DELETE,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                ).executeAsync();
            } else if (getUserInfo().getProvider().equals("google")) {
                // The options are built afresh to get a client for the default sign-in
                // configuration with email and profile.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .build();
                final GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(TelleniaApp.getInstance().getApplicationContext(), gso);
                googleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        googleSignInClient.revokeAccess();
                    }
                });
            }
        }
    }

    // ====================================================================
    // Public Methods
    // ====================================================================

    public void clearExecutionOnSignIn() {
        executionOnSignIn = null;
    }

    public void executeOnSignIn() {
        // The action runs at most once, because the slot is cleared afterwards whether or not
        // there was anything to run.
        if (executionOnSignIn != null) {
            executionOnSignIn.run();
        }
        clearExecutionOnSignIn();
    }

    public UserInfo getUserInfo() {
        // Loaded lazily from preferences. A missing key gives null from Gson and unreadable JSON
        // is ignored, so in both cases the method returns null and tries again on the next call.
        if (_userInfo == null) {
            Gson gson = new Gson();
            String serializedObj = TelleniaApp.getInstance().getPreferences().getString("SharedPreferenceKeySavedUserInfo", null);
            try {
                _userInfo = gson.fromJson(serializedObj, UserInfo.class);
            } catch (Exception e) {
                // Ignore
            }
        }
        return _userInfo;
    }

    public boolean isSignedIn() {
        // A stored user without an access token is treated as signed out.
        return getUserInfo() != null && getUserInfo().getAccessToken() != null;
    }

    public void localSignOut() {
        // Order matters here: socialSignOut reads the provider from the stored user, so it has to
        // run before saveUserInfo(null) clears it.
        socialSignOut();

        saveUserInfo(null);

        // Analytics stops attributing events to the old user id.
        AnalyticsManager.INSTANCE.setUserId(null);

        Intent intent = new Intent(UserSessionManager.UserDidSignOutEventIntent);
        TelleniaApp.getInstance().sendLocalBroadcast(intent);
    }

    public void signInWithEmail(String email, String password) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("email", email);
        body.put("password", password);

        API.build(UserInfo.class)
                .post("users/login", null, body)
                .withCallback(new BaseAPI.Callback<UserInfo>() {
                    @Override
                    public void onResult(UserInfo userInfo) {
                        onUserSignedIn(userInfo);
                    }

                    @Override
                    public void onError(Exception ex) {
                        onUserFailedToSignIn(ex);
                    }
                });
    }

    public void signInWithSocialProvider(String provider, String socialId, String token) {
        // The provider goes in the request's second argument while the social id and token go in
        // the body. The endpoint is the same one email sign-in posts to.
        Map<String, String> params = new HashMap<String, String>();
        params.put("provider", provider);

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("socialId", socialId);
        body.put("socialToken", token);

        API.build(UserInfo.class)
                .post("users/login", params, body)
                .withCallback(new BaseAPI.Callback<UserInfo>() {
                    @Override
                    public void onResult(UserInfo userInfo) {
                        onUserSignedIn(userInfo);
                    }

                    @Override
                    public void onError(Exception ex) {
                        onUserFailedToSignIn(ex);
                    }
                });
    }

    public void signOut() {
        // The logout request has no callback, so local sign-out proceeds immediately regardless of
        // the server's reply.
        API.build()
                .post("users/logout", null, null);
        localSignOut();
    }

    public void userExecute(Activity activity, UserSessionManager.SignInAction action) {
        // Delegates with a default prompt message.
        userExecute(activity, "You need to sign in to continue.", action);
    }

    /**
     * Runs the action right away when signed in. Otherwise it shows a prompt and opens sign-in,
     * and the action is queued to run after the sign-in.
     */
    public void userExecute(final Activity activity, String message, UserSessionManager.SignInAction action) {
        if (isSignedIn()) {
            action.run();
        } else {
            AlertDialogUtils.alert(activity, "Login Required", message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The action is queued only when the user confirms the prompt. It then runs
                    // only when executeOnSignIn is called later.
                    executionOnSignIn = action;
                    Intent intent = new Intent(activity, SignInLandingActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
    }

}
