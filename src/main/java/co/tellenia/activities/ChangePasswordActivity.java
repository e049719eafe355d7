/*
 * Hosts a single form that changes a signed-in user's password or, in reset mode, resets it with
 * an emailed code; both modes are chosen by the "resetMode" intent extra and use the "email"
 * extra. The activity only reads the intent, and the nested fragment does all the work: it builds
 * the form, asks the server for a reset code when in reset mode, validates input on tap and posts
 * it to "users/changePassword". In reset mode the server request for a code is fired as soon as
 * the view exists, so the code has to arrive before the user can submit.
 */
package co.tellenia.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import co.tellenia.BR;
import co.tellenia.R;
import co.tellenia.fragments.BaseFormFragment;
import co.tellenia.models.UserInfo;
import co.tellenia.network.API;
import co.tellenia.network.BaseAPI;
import co.tellenia.utils.AlertDialogUtils;
import co.tellenia.views.form.FormRoundedButton;
import co.tellenia.views.form.FormTextInput;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ChangePasswordActivity extends FragmentBasedActivity {
    /**
     * Reads the "email" intent extra, which is null if the launcher did not supply it.
     */
    private String getEmail() {
        return getIntent().getStringExtra("email");
    }
    /**
     * Reads the "resetMode" intent extra, which defaults to false and so to the old-password flow.
     */
    private boolean getResetMode() {
        return getIntent().getBooleanExtra("resetMode", false);
    }

    @NotNull
    @Override
    public Fragment createFragment() {
        return new ChangePasswordFragment();
    }

    /**
     * Reads the mode and email from the host activity on every use rather than caching them, so
     * each branch always reflects the launching intent.
     */
    public static class ChangePasswordFragment extends BaseFormFragment<ChangePasswordActivity> {
        private FormTextInput codeInput;
        private FormTextInput confirmNewPasswordInput;
        private FormTextInput emailInput;
        private FormTextInput newPasswordInput;
        private FormTextInput oldPasswordInput;
        private FormRoundedButton button;

        @Override
        protected int getFormContentViewId() {
            return R.layout.change_password_form;
        }

        @Override
        protected String getTitle() {
            // The same two strings also label the submit button in onViewCreated.
            return getBaseActivity().getResetMode() ? "Reset Password" : "Change Password";
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            emailInput = view.findViewById(R.id.email_input);
            // The email comes from the intent and the field is disabled, so the user cannot submit
            // for a different account.
            emailInput.getEditText().setText(getBaseActivity().getEmail());
            emailInput.getEditText().setEnabled(false);
            codeInput = view.findViewById(R.id.code_input);
            oldPasswordInput = view.findViewById(R.id.old_password_input);
            newPasswordInput = view.findViewById(R.id.new_password_input);
            confirmNewPasswordInput = view.findViewById(R.id.confirm_new_password_input);
            // Looks the button up through getView(), which at this point is the same view passed
            // in, since super.onViewCreated has already run.
            button = getView().findViewById(R.id.submit_button);
            ViewDataBinding binding = DataBindingUtil.getBinding(button);
            binding.setVariable(BR.text, getBaseActivity().getResetMode() ? "Reset Password" : "Change Password");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All four fields are read on every tap, although only one of code and old
                    // password is used, depending on the mode.
                    String code = codeInput.getEditText().getText().toString();
                    String oldPassword = oldPasswordInput.getEditText().getText().toString();
                    String newPassword = newPasswordInput.getEditText().getText().toString();
                    String confirmNewPassword = confirmNewPasswordInput.getEditText().getText().toString();

                    // Checks run in order and the first failure shows its alert and stops, so a
                    // short code is reported before any password problem. For example, "123" fails
                    // the code check, while an empty code in change mode is never checked.
                    if (getBaseActivity().getResetMode()) {
                        if (code.length() < 4) {
                            AlertDialogUtils.alert(getActivity(), "Please enter the 4-digit code in the email we just sent you.", null);
                            return;
                        }
                    } else {
                        if (oldPassword.length() == 0) {
                            AlertDialogUtils.alert(getActivity(), "Old password is missing.", null);
                            return;
                        }
                    }

                    // The six-character minimum is checked before the match check, so "abc" typed
                    // twice reports length, not a match.
                    if (newPassword.length() < 6) {
                        AlertDialogUtils.alert(getActivity(), "Password has to be at least 6 characters.", null);
                        return;
                    }

                    if (!newPassword.equals(confirmNewPassword)) {
                        AlertDialogUtils.alert(getActivity(), "Password doesn't matched.", null);
                        return;
                    }

                    // Loading starts only after every check passes; submit's callbacks are the
                    // only places it is stopped.
                    startLoading(button);
                    submit(code, oldPassword, newPassword);
                }
            });

            // Only one of the code and old-password fields is shown, and focus goes to whichever
            // one is first to fill.
            if (getBaseActivity().getResetMode()) {
                codeInput.setVisibility(View.VISIBLE);
                oldPasswordInput.setVisibility(View.GONE);
                codeInput.getEditText().requestFocus();
            } else {
                codeInput.setVisibility(View.GONE);
                oldPasswordInput.setVisibility(View.VISIBLE);
                oldPasswordInput.getEditText().requestFocus();
            }

            if (getBaseActivity().getResetMode()) {
                // In reset mode, opening the form immediately asks the server to email a code to
                // this address. A success needs no action, while any error shows an alert whose
                // button closes the whole activity, since the form cannot be completed without a
                // code.
                Map<String, String> body = new HashMap<>();
                body.put("email", getBaseActivity().getEmail());
                API.build().post("users/resetPassword", body, null).withCallback(new BaseAPI.Callback() {
                    @Override
                    public void onResult(Object o) {

                    }

                    @Override
                    public void onError(Exception error) {
                        AlertDialogUtils.alert(getActivity(), "Password Reset Failed", error.getLocalizedMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        });
                    }
                });
            }
        }

        /**
         * Builds the request body from the email and new password, then adds either the code
         * (reset mode) or the old password, never both. On success, the alert's button closes the
         * activity. On error, loading stops and the form stays open with its values, so the user
         * can correct them and tap again.
         */
        private void submit(String code, String oldPassword, String newPassword) {
            Map<String, Object> body = new HashMap<>();
            body.put("email", getBaseActivity().getEmail());
            body.put("newPassword", newPassword);
            if (getBaseActivity().getResetMode()) {
                body.put("code", code);
            } else {
                body.put("oldPassword", oldPassword);
            }

            API.build(UserInfo.class).post("users/changePassword", null, body).withCallback(new BaseAPI.Callback<UserInfo>() {
                @Override
                public void onResult(UserInfo userInfo) {
                    stopLoading();
                    AlertDialogUtils.alert(getActivity(), getBaseActivity().getResetMode() ? "Password Reset" : "Password Changed", "Password has been successfully changed.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
                }

                @Override
                public void onError(Exception error) {
                    stopLoading();
                    AlertDialogUtils.alert(getActivity(), null, error.getLocalizedMessage());
                }
            });
        }
    }
}
