/*
 * A settings form that covers account sign-in and sign-out, password change, sharing, a social
 * profile link, rating and feedback emails, and a merchant portal entry. All controls are wired
 * once in onViewCreated. Which sections are visible and what the sign-in button says are computed
 * from the user session at that moment, so they change only when the view is created again. Both
 * the sign-in route and a confirmed sign-out finish the hosting activity. Most actions also log an
 * analytics event.
 */
package co.tellenia.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.tellenia.R;
import co.tellenia.app.TelleniaApp;
import co.tellenia.fragments.BaseFormFragment;
import co.tellenia.managers.AnalyticsManager;
import co.tellenia.managers.AppSettingsHelper;
import co.tellenia.managers.MerchantSessionManager;
import co.tellenia.managers.ShareManager;
import co.tellenia.managers.UserSessionManager;
import co.tellenia.utils.AlertDialogUtils;
import co.tellenia.views.form.FormPlainButton;

import org.jetbrains.annotations.NotNull;

public class SettingsActivity extends FragmentBasedActivity {
    @NotNull
    @Override
    public Fragment createFragment() {
        return new SettingsFragment();
    }

    public static class SettingsFragment extends BaseFormFragment {
        /**
         * Its label is the user's display name when signed in, and a sign-in prompt otherwise.
         */
        private Button signInButton;

        /**
         * Writes the flag to the app's shared preferences with commit(), which writes
         * synchronously; the returned success boolean is ignored. The Boolean is unboxed, so it
         * must not be null. Within this class it is only called with true.
         */
        private void setHasOpenedInstagram(Boolean hasOpened) {
            TelleniaApp.getInstance().getPreferences().edit().putBoolean("TelleniaHasOpenedInstagram", hasOpened).commit();
        }
        private FormPlainButton signOutButton;

        @Override
        protected int getFormContentViewId() {
            return R.layout.settings_form;
        }

        @Override
        protected String getTitle() {
            return "Settings";
        }

        /**
         * An empty override, so the base class's title-view customization is replaced by nothing
         * here.
         */
        @Override
        protected void customizeTitleTextView() {

        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            getTopbar().setAlwaysShowsTitleView(false);

            signInButton = view.findViewById(R.id.signInButton);
            signInButton.setText(UserSessionManager.getInstance().isSignedIn() ? UserSessionManager.getInstance().getUserInfo().getDisplayName() : "Sign in with Sampleapp");
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping does nothing when already signed in. Otherwise this screen is
                    // finished before the landing screen opens, so it is not left underneath it.
                    if (!UserSessionManager.getInstance().isSignedIn()) {
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), SignInLandingActivity.class));
                    }
                }
            });

            signOutButton = view.findViewById(R.id.signOutButton);
            // The sign-out section is hidden entirely for signed-out users.
            view.findViewById(R.id.signOutSection).setVisibility(UserSessionManager.getInstance().isSignedIn() ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.signOutButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sign-out happens only after confirmation; the Cancel button has no listener
                    // attached.
                    AlertDialogUtils.alert(getActivity(), "Sign Out", "Are you sure to sign out from your account?",
                            new AlertDialogUtils.DialogButton("Sign Out", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    UserSessionManager.getInstance().signOut();

                                    // The settings screen closes after sign-out, since its
                                    // contents were built for the signed-in state.
                                    getActivity().finish();
                                }
                            }),
                            new AlertDialogUtils.DialogButton("Cancel", null)
                    );

                }
            });
            // Shown only to a signed-in user whose account has no provider (for example, one not
            // created through a social sign-in). The || short-circuits, so getUserInfo() is not
            // called when signed out.
            view.findViewById(R.id.change_passsword_section).setVisibility((!UserSessionManager.getInstance().isSignedIn() || UserSessionManager.getInstance().getUserInfo().getProvider() != null) ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.change_password_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ChangePasswordActivity.class);
                    intent.putExtra("email", UserSessionManager.getInstance().getUserInfo().getEmail());
                    // resetMode false opens the password screen for a signed-in change rather than
                    // a reset, with the account email passed along.
                    intent.putExtra("resetMode", false);
                    startActivity(intent);
                }
            });

            view.findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareManager.getInstance().shareApp(getContext());
                    // The share event is logged with an empty bundle, so it carries no parameters.
                    Bundle bundle = new Bundle();
                    AnalyticsManager.INSTANCE.logEvent("share_app", bundle);
                }
            });

            view.findViewById(R.id.instagram_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse( "https://instagram.com/_u/exampleaccount/" );
                    Intent likeIng = new Intent( Intent.ACTION_VIEW, uri );

                    // Restricting the intent to the Instagram app's package makes startActivity
                    // throw ActivityNotFoundException when that app is absent. The catch block
                    // then opens the web profile instead.
                    likeIng.setPackage( "com.instagram.android" );

                    try {
                        startActivity( likeIng );
                        AnalyticsManager.INSTANCE.logEvent("open_instagram_app", new Bundle());
                    } catch ( ActivityNotFoundException e ) {
                        startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "https://www.instagram.com/exampleaccount/" ) ) );
                        AnalyticsManager.INSTANCE.logEvent("open_instagram_web", new Bundle());
                    }
                    // The flag is stored after whichever path ran, app or web.
                    setHasOpenedInstagram(true);
                }
            });

            view.findViewById(R.id.rate_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettingsHelper.getInstance().rateApp(getContext());
                }
            });

            view.findViewById(R.id.bug_report_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged with a null bundle, so the event has no parameters.
                    AnalyticsManager.INSTANCE.logEvent("report_bug", null);
                    // The subject carries the device's API level, for example "... Android 33" on
                    // API 33, and the body is empty.
                    ShareManager.getInstance().sendFeedbackEmail("Bug Report V2.710a Android " + Build.VERSION.SDK_INT, "", getContext());
                }
            });
            view.findViewById(R.id.contact_us_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsManager.INSTANCE.logEvent("contact_us", null);
                    ShareManager.getInstance().sendFeedbackEmail("General Inquries", "", getContext());
                }
            });
            view.findViewById(R.id.merchant_portal_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The merchant session is checked separately from the user session. A
                    // signed-in merchant goes straight to the portal; otherwise the merchant
                    // sign-in screen opens.
                    if (MerchantSessionManager.getInstance().isSignedIn()) {
                        SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), MerchantPortalActivity.class));
                    } else {
                        SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), MerchantSignInActivity.class));
                    }
                }
            });
        }
    }
}
