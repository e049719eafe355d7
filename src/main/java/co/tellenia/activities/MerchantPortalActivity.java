/*
 * Hosts the merchant home screen. The activity only supplies MerchantPortalFragment, keeps the
 * navigation bar hidden and ignores the back key, so the screen stays open until a sign-out
 * finishes it. The fragment shows the signed-in merchant's restaurant name and wires four buttons:
 * sign-out with confirmation, a keypad screen, a customer list and a transaction list. While the
 * fragment is started it also listens for a local sign-out broadcast and closes the activity when
 * one arrives, so sign-outs triggered elsewhere also close it.
 */
package co.tellenia.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.tellenia.R;
import co.tellenia.app.TelleniaApp;
import co.tellenia.fragments.BaseFormFragment;
import co.tellenia.managers.MerchantSessionManager;
import co.tellenia.utils.AlertDialogUtils;

import org.jetbrains.annotations.NotNull;

public class MerchantPortalActivity extends FragmentBasedActivity {

    //region ------- public override methods --------

    @NotNull
    @Override
    public Fragment createFragment() {
        return new MerchantPortalFragment();
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return true;
    }

    /**
     * The empty body swallows the back key; in this code the activity is finished only by the two
     * sign-out paths in the fragment.
     */
    @Override
    public void onBackPressed() {
    }

    //endregion

    //region -------- public static classes ---------

    public static class MerchantPortalFragment extends BaseFormFragment<MerchantPortalActivity> {

        //region -------- listeners -----------

        private BroadcastReceiver didSignOutReceiver = new BroadcastReceiver() {
            // Fires for the "MerchantDidSignOutEventIntent" action registered in onStart and
            // closes the host activity once the merchant session ends elsewhere.
            @Override
            public void onReceive(Context context, Intent intent) {
                getActivity().finish();
            }
        };

        //endregion

        //region -------- overridden properties -----------

        @Override
        protected String getTitle() {
            return "";
        }

        @Override
        protected int getFormContentViewId() {
            return R.layout.merchant_portal_form;
        }

        //endregion

        //region -------- public overridden methods --------

        @Override
        public void onStart() {
            super.onStart();

            // Registration is paired with the unregister call in onStop, so the receiver is active
            // only while the fragment is started; a sign-out broadcast sent while it is stopped
            // does not reach it.
            TelleniaApp.getInstance().registerLocalReceiver(didSignOutReceiver, new IntentFilter("MerchantDidSignOutEventIntent"));
        }

        @Override
        public void onStop() {
            super.onStop();

            TelleniaApp.getInstance().unregisterLocalReceiver(didSignOutReceiver);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Replaces the top bar's left item with an empty View, leaving that slot blank.
            getTopbar().setLeftItemView(new View(getContext()));

            getView().findViewById(R.id.signout_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogUtils.alert(getActivity(), "Sign Out", "Are you sure to sign out from your merchant account?",
                            new AlertDialogUtils.DialogButton("Sign Out", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Ends the merchant session first, then closes the portal.
                                    MerchantSessionManager.getInstance().signOut();
                                    getActivity().finish();
                                }
                            }), new AlertDialogUtils.DialogButton("Cancel", null));
                }
            });

            nameTextView = getView().findViewById(R.id.name_textview);
            // Requires a signed-in merchant whose restaurant is set by the time the view is
            // created, since the getters are chained.
            nameTextView.setText(MerchantSessionManager.getInstance().getMerchant().getRestaurant().getName());

            getView().findViewById(R.id.scanner_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Despite the button id, this opens MerchantKeypadActivity rather than a
                    // scanner.
                    getActivity().startActivity(new Intent(getActivity(), MerchantKeypadActivity.class));
                }
            });

            getView().findViewById(R.id.customers_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MerchantRecordsActivity.class));
                }
            });

            getView().findViewById(R.id.transactions_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MerchantTransactionsActivity.class));
                }
            });
        }

        //endregion

        //region ------- private properties ---------

        private TextView nameTextView;

        //endregion
    }

    //endregion
}
