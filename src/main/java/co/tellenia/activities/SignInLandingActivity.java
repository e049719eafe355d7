/*
 * Offers three ways to sign in: Facebook, Google, or an email address. The email route asks
 * users/exists whether the account exists, then opens the password screen in sign-up or sign-in
 * mode. The social routes pass the provider's user id and token to UserSessionManager, then wait
 * for the local broadcasts "UserOnSignInEventIntent" or "UserFailedToSignInEventIntent". The
 * fragment listens for these only between onStart and onStop. Facebook results reach the
 * fragment's callback manager through the activity's onActivityResult, and Google results come
 * back to the fragment's own onActivityResult under RC_SIGN_IN.
 */
package co.tellenia.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import co.tellenia.BR;
import co.tellenia.R;
import co.tellenia.app.TelleniaApp;
import co.tellenia.fragments.BaseFormFragment;
import co.tellenia.managers.UserSessionManager;
import co.tellenia.models.UserExistsResponse;
import co.tellenia.network.API;
import co.tellenia.network.BaseAPI;
import co.tellenia.utils.AlertDialogUtils;
import co.tellenia.views.form.FormRoundedButton;
import co.tellenia.views.form.FormTextInput;
import co.tellenia.views.form.FormTextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SignInLandingActivity extends FragmentBasedActivity {
    @NotNull
    @Override
    public Fragment createFragment() {
        return new SignInLandingFragment();
    }

    /**
     * Facebook login is started with the activity, so its result arrives here. Every result is
     * forwarded to the fragment's callback manager after super has dispatched it to fragments. The
     * cast relies on createFragment having returned a SignInLandingFragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((SignInLandingFragment)getFragment()).facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static class SignInLandingFragment extends BaseFormFragment {
        /**
         * Request code for the Google sign-in intent; onActivityResult handles only results with
         * this code.
         */
        private static final int RC_SIGN_IN = 10001;

        /**
         * Created when the fragment is constructed, so it already exists when the activity
         * forwards results to it.
         */
        private CallbackManager facebookCallbackManager = CallbackManager.Factory.create();
        private FormRoundedButton facebookButton;
        private FormRoundedButton googleButton;
        private FormTextInput emailInput;
        private FormRoundedButton emailButton;
        private FormTextView termsTextView;

        /**
         * Both URLs are embedded as links in the consent text built in onViewCreated.
         */
        private final String TermsAndConditionsUrl = "https://www.company.example/terms-conditions";
        private final String PrivacyPolicyUrl = "https://www.company.example/privacy-policy";

        @Override
        protected int getFormContentViewId() {
            return R.layout.signin_landing_form;
        }

        @Override
        protected String getTitle() {
            return "Sign In";
        }

        private void signInWithEmail() {
            // The input is trimmed, so a value of only spaces counts as missing and takes the
            // alert branch, which refocuses the field.
            String email = emailInput.getEditText().getText().toString().trim();
            if (email.length() > 0) {
                // Loading is stopped only on error; on success this screen finishes instead.
                startLoading(emailButton);
                Map<String, String> parameters = new HashMap<>();
                parameters.put("email", email);
                API.build(UserExistsResponse.class).get("users/exists", parameters).withCallback(new BaseAPI.Callback<UserExistsResponse>() {
                    @Override
                    public void onError(Exception e) {
                        stopLoading();
                        AlertDialogUtils.alert(getContext(), "Login Failed", e.getLocalizedMessage());
                    }

                    @Override
                    public void onResult(UserExistsResponse response) {
                        Intent intent = new Intent(getContext(), SignInPasswordActivity.class);
                        intent.putExtra("email", email);
                        // signUpMode is true when no account exists for the email, so the next
                        // screen creates one rather than signing in.
                        intent.putExtra("signUpMode", !response.exists());
                        // This screen is finished before the password screen starts, so back
                        // navigation does not return to it.
                        getActivity().finish();
                        startActivity(intent);
                    }
                });
            } else {
                AlertDialogUtils.alert(getContext(), "Email Address Missing", "Please enter your email address to continue.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        emailInput.getEditText().requestFocus();
                    }
                });
            }
        }

        private void signInWithFacebook() {
            // The callback is registered before the login starts, so the result forwarded through
            // the callback manager has a listener. On success loading is not stopped here; the
            // outcome comes later through the local broadcasts.
            startLoading(facebookButton);
            LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            String facebookId = loginResult.getAccessToken().getUserId();
                            String token = loginResult.getAccessToken().getToken();
                            UserSessionManager.getInstance().signInWithSocialProvider("facebook", facebookId, token);
                        }

                        @Override
                        public void onCancel() {
                            stopLoading();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            stopLoading();
                            AlertDialogUtils.alert(getActivity(), "Login failed", exception.getLocalizedMessage());
                        }
                    });
            LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "email"));
        }

        private void signInWithGoogle() {
            startLoading(googleButton);
            // requestIdToken with the server client id from resources is what makes getIdToken()
            // non-null in the result. That token is sent on to the session manager.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .requestId()
                    .requestIdToken(getString(R.string.google_oauth_server_id))
                    .build();
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with RC_SIGN_IN.
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == RC_SIGN_IN) {
                // getResult throws ApiException when sign-in failed. Loading stops in every
                // failure case, but a user cancel shows no alert.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    String googleId = account.getId();
                    String token = account.getIdToken();
                    UserSessionManager.getInstance().signInWithSocialProvider("google", googleId, token);
                } catch (ApiException e) {
                    // Sign in was unsuccessful
                    stopLoading();
                    if (e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                        AlertDialogUtils.alert(getActivity(), "Login failed", e.getLocalizedMessage());
                    }
                }
            }
        }

        /**
         * On a successful sign-in this screen closes first, then the session manager runs its
         * on-sign-in step.
         */
        private BroadcastReceiver didSignInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Dismiss the activity
                getActivity().finish();
                UserSessionManager.getInstance().executeOnSignIn();
            }
        };

        /**
         * Shows the "error" string extra of the failure broadcast and stops the button's loading
         * state.
         */
        private BroadcastReceiver failedToSignInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Show an error
                AlertDialogUtils.alert(getActivity(), "Login failed", intent.getStringExtra("error"));
                stopLoading();
            }
        };

        @Override
        public void onStart() {
            super.onStart();
            // Registered in onStart and removed in onStop, so broadcasts sent while the fragment
            // is stopped are not received.
            TelleniaApp.getInstance().registerLocalReceiver(didSignInReceiver, new IntentFilter("UserOnSignInEventIntent"));
            TelleniaApp.getInstance().registerLocalReceiver(failedToSignInReceiver, new IntentFilter("UserFailedToSignInEventIntent"));
        }

        @Override
        public void onStop() {
            super.onStop();
            TelleniaApp.getInstance().unregisterLocalReceiver(didSignInReceiver);
            TelleniaApp.getInstance().unregisterLocalReceiver(failedToSignInReceiver);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            facebookButton = view.findViewById(R.id.facebook_button);
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signInWithFacebook();
                }
            });

            googleButton = view.findViewById(R.id.google_button);
            googleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signInWithGoogle();
                }
            });

            emailInput = view.findViewById(R.id.email_input);
            emailInput.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Only a gain of focus on the email field triggers the scroll.
                    if (view != emailInput.getEditText() || !hasFocus) {
                        return;
                    }

                    // The measurement runs 200 ms later rather than at once. Example: last child
                    // bottom 1500 plus padding 40 gives 1540; scrollY 600 plus height 800 gives
                    // 1400; the view scrolls down by 140. A negative difference scrolls up.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // scroll to the bottom of the form
                            int lastChildBottom = scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() + scrollView.getPaddingBottom();
                            int currentScrollPosition = scrollView.getScrollY() + scrollView.getHeight();
                            int shouldScrollVert = lastChildBottom - currentScrollPosition;
                            scrollView.smoothScrollBy(0, shouldScrollVert);
                        }
                    }, 200);
                }
            });

            emailButton = view.findViewById(R.id.email_button);
            emailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signInWithEmail();
                }
            });

            termsTextView = getView().findViewById(R.id.term_textview);
            // LinkMovementMethod makes the anchors in the spanned text respond to taps and open
            // their URLs.
            termsTextView.getTextView().setMovementMethod(LinkMovementMethod.getInstance());

            String text = "By continuing, you agree to our <a href=\"" + TermsAndConditionsUrl + "\" target=\"_blank\">terms and conditions</a> and <a href=\"" + PrivacyPolicyUrl + "\" target=\"_blank\">privacy policy</a>";
            // Html.fromHtml turns the two anchors into link spans, which the movement method above
            // makes clickable.
            Spanned termsSpanned =  Html.fromHtml(text);
            // The text goes through the view's data binding variable rather than a direct setText;
            // getBinding returns the binding already attached to this view's layout.
            ViewDataBinding termsBinding = DataBindingUtil.getBinding(termsTextView);
            // 6 is the generated binding id of the text variable
            termsBinding.setVariable(BR.text, termsSpanned);
        }
    }
}
