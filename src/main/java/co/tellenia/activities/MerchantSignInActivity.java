/*
 * Provides the merchant sign-in screen as a single form fragment hosted by the activity. Sign-in
 * does not wait for a reply: the button hands email and password to the session manager singleton,
 * and the outcome arrives later as one of two local broadcasts that the fragment listens for only
 * between onStart and onStop. Success closes this screen and opens the merchant portal, and
 * failure shows the broadcast's error text in a dialog. A second path, display mode, skips the
 * password and looks the merchant up by email through the API, opening the display-mode screen
 * with the returned restaurant id.
 */
package co.tellenia.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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
import co.tellenia.managers.MerchantSessionManager;
import co.tellenia.models.Merchant;
import co.tellenia.network.BaseAPI;
import co.tellenia.network.MerchantsAPI;
import co.tellenia.utils.AlertDialogUtils;
import co.tellenia.utils.StringUtils;
import co.tellenia.views.form.FormRoundedButton;
import co.tellenia.views.form.FormTextInput;
import co.tellenia.views.form.FormTextView;

import java.util.HashMap;
import java.util.Map;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import org.jetbrains.annotations.NotNull;

public class MerchantSignInActivity extends FragmentBasedActivity {

    @NotNull
    @Override
    public Fragment createFragment() {
        return new MerchantSignInFragment();
    }

    /**
     * Static nested because the framework re-creates fragments through a no-argument constructor,
     * which a non-static inner class would lack; the view fields stay null until onViewCreated
     * fills them.
     */
    public static class MerchantSignInFragment extends BaseFormFragment {

        private FormTextInput emailInput;
        private FormTextInput passwordInput;
        private FormTextView resetPasswordTextView;
        private FormRoundedButton signInButton;
        private FormRoundedButton signUpButton;
        private FormRoundedButton displayModeButton;

        @Override
        protected int getFormContentViewId() {
            // The base form fragment inflates this layout, and it must contain every id looked up
            // in onViewCreated or the listener setup there throws.
            return R.layout.merchant_signin_form;
        }

        @Override
        protected String getTitle() {
            return "Merchant Portal";
        }

        @Override
        public void onStart() {
            super.onStart();
            // Paired with the unregistering in onStop, so a result that arrives while the fragment
            // is stopped reaches neither receiver.
            TelleniaApp.getInstance().registerLocalReceiver(didSignInReceiver, new IntentFilter("MerchantDidSignInEventIntent"));
            TelleniaApp.getInstance().registerLocalReceiver(failedToSignInReceiver, new IntentFilter("MerchantFailedToSignInEventIntent"));
        }

        @Override
        public void onStop() {
            super.onStop();
            TelleniaApp.getInstance().unregisterLocalReceiver(didSignInReceiver);
            TelleniaApp.getInstance().unregisterLocalReceiver(failedToSignInReceiver);
        }

        /**
         * Handles the success event: clears loading, closes this screen so back does not return to
         * it, then opens the portal; finish only schedules the close, so startActivity after it
         * still works.
         */
        private BroadcastReceiver didSignInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopLoading();

                getActivity().finish();
                startActivity(new Intent(getActivity(), MerchantPortalActivity.class));
            }
        };

        /**
         * The failure event's "error" extra becomes the dialog message, which is null if the
         * broadcast has no such extra.
         */
        private BroadcastReceiver failedToSignInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopLoading();

                AlertDialogUtils.alert(getActivity(), "Login failed", intent.getStringExtra("error"));
            }
        };

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            emailInput = getView().findViewById(R.id.email_input);
            passwordInput = getView().findViewById(R.id.password_input);

            signInButton = getView().findViewById(R.id.signin_button);
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String email = emailInput.getEditText().getText().toString();
                    String password = passwordInput.getEditText().getText().toString();
                    // Only empty strings are rejected; whitespace-only input passes and is sent as
                    // typed.
                    if (email.length() == 0 || password.length() == 0) {
                        AlertDialogUtils.alert(getActivity(), "Email and password cannot be empty.", null);
                        return;
                    }

                    // Loading starts before the call because the result comes back only through
                    // the receivers above, the only place this path calls stopLoading.
                    startLoading(signInButton);
                    MerchantSessionManager.getInstance().signInWithEmail(email, password);
                }
            });

            resetPasswordTextView = getView().findViewById(R.id.reset_password_textview);
            // The movement method makes the anchor in the spanned text tappable; without it the
            // link is drawn but taps do nothing.
            resetPasswordTextView.getTextView().setMovementMethod(BetterLinkMovementMethod.newInstance());
            Spanned text = Html.fromHtml(
                    "Forget your password? <a href=\"http://google.com\" target=\"_blank\">Click here to reset</a>");
            // The text goes through the view's data binding variable so the layout's binding
            // expression applies it; getBinding returns null for a view not inflated with binding,
            // and the next line would then throw.
            ViewDataBinding binding = DataBindingUtil.getBinding(resetPasswordTextView);
            binding.setVariable(BR.text, text);

            signUpButton = getView().findViewById(R.id.signup_button);
            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sign-up replaces this screen instead of stacking on it, so back from sign-up
                    // does not return here.
                    getActivity().finish();
                    getActivity().startActivity(new Intent(getActivity(), MerchantSignUpActivity.class));
                }
            });

            displayModeButton = getView().findViewById(R.id.display_mode_button);
            // Display mode needs only the email; the password field is not read on this path.
            displayModeButton.findViewById(R.id.display_mode_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String email = emailInput.getEditText().getText().toString();
                    if (email.length() == 0) {
                        AlertDialogUtils.alert(getActivity(), "Please enter the email address of your merchant account and leave password empty.", null);
                        return;
                    }

                    startLoading(displayModeButton);
                    Map<String, String> params = new HashMap<>();
                    params.put("email", email);
                    // The typed callback receives the merchant record for this email already
                    // parsed into a Merchant.
                    MerchantsAPI.build(Merchant.class).get("rewards/merchants/info", params)
                            .withCallback(new BaseAPI.Callback<Merchant>() {
                                @Override
                                public void onError(Exception e) {
                                    AlertDialogUtils.alert(getContext(), "Failed to enable display mode", e.getLocalizedMessage());
                                    stopLoading();
                                }

                                @Override
                                public void onResult(Merchant result) {
                                    // An empty restaurant id leaves the display screen nothing to
                                    // show, so the flow stops with loading cleared; on success
                                    // loading is left on because the screen is closing.
                                    if (StringUtils.isEmpty(result.getRestaurantId())) {
                                        AlertDialogUtils.alert(getActivity(), "Restaurant id is empty.", null);
                                        stopLoading();
                                    } else {
                                        getActivity().finish();
                                        MerchantDisplayModeActivity.launch(getActivity(), result.getRestaurantId());
                                    }
                                }
                            });
                }
            });
        }
    }
}
