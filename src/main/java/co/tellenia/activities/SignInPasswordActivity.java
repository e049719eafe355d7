/*
 * Collects the password for an email handed over by the launching intent and starts an email
 * sign-in, with an extra confirmation field when the intent asks for sign-up mode. The activity
 * only supplies the fragment, and the fragment reads the email and signUpMode extras back through
 * the activity to pick the title, the button label and whether the confirm field shows. A click
 * validates locally, enters the loading state and calls UserSessionManager; the result arrives
 * later as local broadcasts, which the fragment hears only between onStart and onStop. The reset
 * link asks for confirmation and then opens ChangePasswordActivity in reset mode for the same
 * email.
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
import androidx.fragment.app.Fragment;

import co.tellenia.BR;
import co.tellenia.R;
import co.tellenia.app.TelleniaApp;
import co.tellenia.fragments.BaseFormFragment;
import co.tellenia.managers.UserSessionManager;
import co.tellenia.utils.AlertDialogUtils;
import co.tellenia.views.form.FormRoundedButton;
import co.tellenia.views.form.FormTextInput;
import co.tellenia.views.form.FormTextView;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import org.jetbrains.annotations.NotNull;

public class SignInPasswordActivity extends FragmentBasedActivity {

    private String getEmail() {
        return getIntent().getStringExtra("email");
    }

    /**
     * Defaults to false, so an intent without the extra gets the sign-in variant, with the confirm
     * field hidden and the sign-in title and label.
     */
    private boolean getSignUpMode() {
        return getIntent().getBooleanExtra("signUpMode", false);
    }

    @NotNull
    @Override
    public Fragment createFragment() {
        return new SignInPasswordFragment();
    }

    public static class SignInPasswordFragment extends BaseFormFragment<SignInPasswordActivity> {
        private FormTextInput emailInput, passwordInput, confirmPasswordInput;
        private FormRoundedButton button;
        private FormTextView resetPasswordTextView;

        /**
         * Success handler: closes this screen first and then hands control to the session
         * manager's sign-in step, so no further form state is touched after a successful sign-in.
         */
        private BroadcastReceiver didSignInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getActivity().finish();
                UserSessionManager.getInstance().executeOnSignIn();
            }
        };

        /**
         * Failure handler: shows the broadcast's error extra and calls stopLoading, ending the
         * loading state that the click started so the user can edit the password and try again.
         */
        private BroadcastReceiver failedToSignInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AlertDialogUtils.alert(getActivity(), "Login failed", intent.getStringExtra("error"));
                stopLoading();
            }
        };

        @Override
        protected int getFormContentViewId() {
            return R.layout.signin_password_form;
        }

        @Override
        protected String getTitle() {
            return getBaseActivity().getSignUpMode() ? "Sign Up" : "Sign In";
        }

        @Override
        public void onStart() {
            super.onStart();
            // Registered here and removed in onStop, so a result that arrives while the fragment
            // is stopped is not handled by either receiver.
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

            emailInput = view.findViewById(R.id.email_input);
            // The email comes only from the intent and the field is disabled, so the click handler
            // always sends that same address.
            emailInput.getEditText().setText(getBaseActivity().getEmail());
            emailInput.getEditText().setEnabled(false);

            passwordInput = view.findViewById(R.id.password_input);
            passwordInput.getEditText().requestFocus();

            confirmPasswordInput = view.findViewById(R.id.confirm_password_input);
            // In sign-in mode the field is gone but still read on click; its text has no effect
            // there because the match check below runs only in sign-up mode.
            confirmPasswordInput.setVisibility(
                    (getBaseActivity().getSignUpMode()) ? View.VISIBLE : View.GONE
            );

            button = getView().findViewById(R.id.signin_button);
            // Sets the mode-dependent label through the button's data binding instead of on the
            // view itself.
            DataBindingUtil.getBinding(button).setVariable(BR.text,
                (getBaseActivity().getSignUpMode()) ? "Create Account" : "Sign In Back"
            );

            button.setOnClickListener(v -> {
                String email = emailInput.getEditText().getText().toString();
                String password = passwordInput.getEditText().getText().toString();
                String confirmPassword = confirmPasswordInput.getEditText().getText().toString();

                // The length is counted in chars: "abc12" has 5 and stops here with an alert,
                // while "abc123" has 6 and passes.
                if (password.length() < 6) {
                    AlertDialogUtils.alert(getActivity(), "Password has to be at least 6 characters.", null);
                    return;
                }

                // Sign-up only: "secret1" against "secret2" stops here, while in sign-in mode the
                // hidden field can never block the request.
                if (getBaseActivity().getSignUpMode() && !password.equals(confirmPassword)) {
                    AlertDialogUtils.alert(getActivity(), "Password doesn't match.", null);
                    return;
                }

                // Both modes end in signInWithEmail. stopLoading is called only by the failure
                // receiver, because on success the activity is finished instead.
                startLoading(button);
                UserSessionManager.getInstance().signInWithEmail(email, password);
            });

            resetPasswordTextView = getView().findViewById(R.id.reset_password_textview);
            // The movement method lets the text view take touches on its linked text; the
            // underlined prompt itself is set through the view's binding below.
            resetPasswordTextView.getTextView().setMovementMethod(BetterLinkMovementMethod.newInstance());
            Spanned resetPasswordText = Html.fromHtml("Forget your password? <u>Click here to reset</u>");
            DataBindingUtil.getBinding(resetPasswordTextView).setVariable(BR.text, resetPasswordText);
            resetPasswordTextView.getTextView().setOnClickListener(v -> resetPassword());
        }

        private void resetPassword() {
            // Reset waits for confirmation; the Reset button passes the same intent email plus
            // resetMode=true to ChangePasswordActivity, and Cancel has no action of its own.
            AlertDialogUtils.alert(getActivity(), "Reset Password",
                "You will receive an email with a 4-digit code that is required to reset your password.\n\n" +
                "Would you like to reset your password?", new AlertDialogUtils.DialogButton("Reset", (dialogInterface, i) -> {
                    Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                    intent.putExtra("email", getBaseActivity().getEmail());
                    intent.putExtra("resetMode", true);
                    startActivity(intent);
                }), new AlertDialogUtils.DialogButton("Cancel", null));
        }
    }
}
