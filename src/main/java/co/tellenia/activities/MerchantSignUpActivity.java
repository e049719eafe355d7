/*
 * Provides merchant account activation: a form collects email, activation code and a password
 * typed twice, checks them locally, then hands them to the session manager singleton. The result
 * comes back as the same sign-in success and failure local broadcasts the sign-in screen uses,
 * received only while the fragment is started. Success replaces this screen with the merchant
 * portal, and failure shows the broadcast's error text.
 */
package co.tellenia.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.tellenia.R;
import co.tellenia.app.TelleniaApp;
import co.tellenia.fragments.BaseFormFragment;
import co.tellenia.managers.MerchantSessionManager;
import co.tellenia.utils.AlertDialogUtils;
import co.tellenia.views.form.FormRoundedButton;
import co.tellenia.views.form.FormTextInput;

import org.jetbrains.annotations.NotNull;

public class MerchantSignUpActivity extends FragmentBasedActivity {

    @NotNull
    @Override
    public Fragment createFragment() {
        return new MerchantSignUpFragment();
    }

    public static class MerchantSignUpFragment extends BaseFormFragment {

        private FormTextInput emailInput;
        private FormTextInput codeInput;
        private FormTextInput passwordInput;
        private FormTextInput confirmPasswordInput;
        private FormRoundedButton signUpButton;

        @Override
        protected int getFormContentViewId() {
            return R.layout.merchant_signup_form;
        }

        @Override
        protected String getTitle() {
            return "Merchant Activation";
        }

        @Override
        public void onStart() {
            super.onStart();
            // Activation reports through the sign-in events, so these filters match the sign-in
            // form's and the receivers cannot tell the two actions apart; registration is paired
            // with onStop.
            TelleniaApp.getInstance().registerLocalReceiver(didSignInReceiver, new IntentFilter("MerchantDidSignInEventIntent"));
            TelleniaApp.getInstance().registerLocalReceiver(failedToSignInReceiver, new IntentFilter("MerchantFailedToSignInEventIntent"));
        }

        @Override
        public void onStop() {
            super.onStop();
            TelleniaApp.getInstance().unregisterLocalReceiver(didSignInReceiver);
            TelleniaApp.getInstance().unregisterLocalReceiver(failedToSignInReceiver);
        }

        private BroadcastReceiver didSignInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Clears the loading state set by the button, then swaps this screen for the
                // portal so back does not return to the form.
                stopLoading();

                getActivity().finish();
                startActivity(new Intent(getActivity(), MerchantPortalActivity.class));
            }
        };

        private BroadcastReceiver failedToSignInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopLoading();

                // Same failure event as sign-in; only the dialog title differs from that screen,
                // and the message is null if the "error" extra is absent.
                AlertDialogUtils.alert(getActivity(), "Failed to sign up", intent.getStringExtra("error"));
            }
        };

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            emailInput = getView().findViewById(R.id.email_input);
            // Focus goes to the first field so typing can start at once.
            emailInput.getEditText().requestFocus();

            codeInput = getView().findViewById(R.id.code_input);
            passwordInput = getView().findViewById(R.id.password_input);
            confirmPasswordInput = getView().findViewById(R.id.confirm_password_input);

            signUpButton = getView().findViewById(R.id.signup_button);
            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String email = emailInput.getEditText().getText().toString();
                    String code = codeInput.getEditText().getText().toString();
                    String password = passwordInput.getEditText().getText().toString();
                    String confirmPassword = confirmPasswordInput.getEditText().getText().toString();
                    // Checks run in order: empty fields first, then the match. The confirmation is
                    // not checked for emptiness on its own; with password "abc" and an empty
                    // confirmation, the second check fails with "Password doesn't match."
                    if (email.length() == 0 || code.length() == 0 || password.length() == 0) {
                        AlertDialogUtils.alert(getActivity(), "Email, password and activation code cannot be empty.", null);
                        return;
                    } else if (!password.equals(confirmPassword)) {
                        AlertDialogUtils.alert(getActivity(), "Password doesn't match.", null);
                        return;
                    }

                    // Loading stays on until one of the receivers above clears it.
                    startLoading(signUpButton);
                    MerchantSessionManager.getInstance().activateWithCode(email, code, password);
                }
            });

        }
    }
}
