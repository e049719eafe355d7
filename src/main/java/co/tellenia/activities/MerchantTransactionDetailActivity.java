/*
 * Shows one rewards transaction passed in the launching intent and lets the merchant revert it
 * after re-entering their password. Every displayed value is read from the intent's serialized
 * transaction, and on confirm a delete request is sent keyed by user id, urId and timestamp. A
 * reverting flag blocks a second request and, through the activity's back handler, blocks leaving
 * the screen while a request is in flight. On success the transaction is marked cancelled,
 * broadcast locally so a listening list can update, and the screen closes once the user dismisses
 * the success dialog.
 */
package co.tellenia.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.tellenia.R;
import co.tellenia.app.TelleniaApp;
import co.tellenia.fragments.BaseTopBarFragment;
import co.tellenia.models.RewardsTransaction;
import co.tellenia.network.BaseAPI;
import co.tellenia.network.MerchantsAPI;
import co.tellenia.utils.AlertDialogUtils;
import co.tellenia.utils.DateUtilsKt;
import co.tellenia.utils.Dimensions;
import co.tellenia.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;

public class MerchantTransactionDetailActivity extends FragmentBasedActivity {

    /**
     * Local broadcast action sent after a successful revert; the transactions list registers for
     * this name and reads the transaction from the "transaction" extra.
     */
    public static final String DidRevertTransactionEvent = "DidRevertTransactionEvent";

    @Override
    protected Fragment createFragment() {
        return new MerchantTransactionDetailFragment();
    }

    @Override
    public void onBackPressed() {
        // The cast holds because createFragment returns only this fragment type, and the activity
        // can read the private flag because the fragment is nested in it.
        MerchantTransactionDetailFragment fragment = (MerchantTransactionDetailFragment) getFragment();
        // Back is ignored while a revert is in flight, so the callback still has a live activity
        // to alert and finish.
        if (!fragment.reverting) {
            super.onBackPressed();
        }
    }

    public static class MerchantTransactionDetailFragment extends BaseTopBarFragment {

        private RewardsTransaction getTransaction() {
            // The intent's extras keep the object they deserialized, so every call returns the same
            // one and a change made to it is seen by later calls.
            return (RewardsTransaction) getActivity().getIntent().getSerializableExtra("transaction");
        }

        private ImageView thumbnailView;
        private TextView dateTextView;
        private TextView nameTextView;
        private TextView emailTextView;
        private TextView amountTextView;
        private TextView cashbackTitleTextView;
        private TextView cashbackTextView;
        private View redemptionView;
        private TextView redemptionTextView;
        private TextView revertTextView;
        private View revertContainer;
        private View revertButton;
        private ProgressBar revertProgressBar;

        /**
         * Changed only through setReverting, together with the progress bar; read by the revert
         * button, revert and the activity's back handler.
         */
        private boolean reverting = false;

        @Override
        protected int getContentViewId() {
            return R.layout.merchant_transaction_detail_fragment;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            thumbnailView = view.findViewById(R.id.thumbnailView);
            String thumbnailUrl = getTransaction().getProfile().getThumbnailUrl();
            // Glide loads the avatar asynchronously with a circular crop; with no URL the default
            // circle drawable is shown instead.
            if (!StringUtils.isEmpty(thumbnailUrl)) {
                Glide.with(getContext())
                        .load(thumbnailUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(thumbnailView);
            } else {
                thumbnailView.setImageResource(R.drawable.account_default_circle);
            }

            dateTextView = view.findViewById(R.id.dateTextView);
            dateTextView.setText(DateUtilsKt.formatDate(getTransaction().getTs()));

            nameTextView = view.findViewById(co.tellenia.tellenia.R.id.nameTextView);
            nameTextView.setText(getTransaction().getProfile().getDisplayName());

            emailTextView = view.findViewById(R.id.emailTextView);
            emailTextView.setText(getTransaction().getProfile().getEmail());

            amountTextView = view.findViewById(R.id.amountTextView);
            // Two decimals after a dollar sign, so 12.5 shows as "$12.50"; String.format uses the
            // default locale, so the decimal separator can differ.
            amountTextView.setText(String.format("$%.2f", getTransaction().getAmount()));

            cashbackTitleTextView = view.findViewById(R.id.cashbackTitleTextView);
            cashbackTitleTextView.setText("Cash Back (" + getTransaction().getCashbackRate() + "%)");

            cashbackTextView = view.findViewById(R.id.cashbackTextView);
            cashbackTextView.setText(String.format("+ $%.2f", getTransaction().getCashback()));

            redemptionView = view.findViewById(R.id.redemptionView);
            // The redemption row appears only for a positive redemption, but its text is set
            // either way.
            redemptionView.setVisibility(getTransaction().getRedemption() > 0 ? View.VISIBLE : View.GONE);
            redemptionTextView = view.findViewById(R.id.redemptionTextView);
            redemptionTextView.setText(String.format("- $%.2f", getTransaction().getRedemption()));

            revertTextView = view.findViewById(R.id.revertTextView);
            // These two visibilities are opposite: a cancelled transaction shows the reverted
            // label and hides the revert controls, so it cannot be reverted again from this
            // screen.
            revertTextView.setVisibility(getTransaction().isCancelled() ? View.VISIBLE : View.GONE);
            revertContainer = view.findViewById(R.id.revertContainer);
            revertContainer.setVisibility(getTransaction().isCancelled() ? View.GONE : View.VISIBLE);

            revertButton = view.findViewById(R.id.revertButton);
            revertButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps during a running request are ignored so no second dialog opens.
                    if (!reverting) {
                        showRevertDialog();
                    }
                }
            });

            revertProgressBar = view.findViewById(R.id.revertProgressBar);
        }

        /**
         * Must not run before onViewCreated, because the progress bar is looked up there.
         */
        public void setReverting(boolean reverting) {
            this.reverting = reverting;
            revertProgressBar.setVisibility(reverting ? View.VISIBLE : View.GONE);
        }

        private void showRevertDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Revert Transaction");
            builder.setMessage("To revert this transaction, please enter your merchant account password.");

            final EditText input = new EditText(getActivity());
            // Text class combined with the password variation masks the typed characters.
            input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

            FrameLayout container = new FrameLayout(getActivity());
            // 20 dp of side padding keeps the field off the dialog edges; the cast truncates the
            // converted size to whole pixels.
            container.setPadding((int) Dimensions.dpToPx(20), 0, (int) Dimensions.dpToPx(20), 0);
            container.addView(input);

            builder.setView(container);

            builder.setPositiveButton("Revert", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No local check is made on the password, so an empty one is sent too.
                    revert(input.getText().toString());
                }
            });
            // A null listener lets the button just dismiss the dialog.
            builder.setNegativeButton("Cancel", null);

            builder.show();
        }

        private void revert(String password) {
            // Guards here as well as at the button, so any call made while a request is running is
            // dropped however it was reached.
            if (reverting) {
                return;
            }

            setReverting(true);
            Map<String, String> params = new HashMap<>();
            // The server identifies the transaction by user id, urId and timestamp; the timestamp
            // goes as its decimal string, and the typed password travels as one more parameter.
            params.put("userId", getTransaction().getUserId());
            params.put("urId", getTransaction().getUrId());
            params.put("ts", getTransaction().getTs() + "");
            params.put("password", password);

            // The untyped callback's result is never read; only success or failure matters.
            MerchantsAPI.build().delete("rewards/merchants/transactions", params)
                    .withCallback(new BaseAPI.Callback() {
                        @Override
                        public void onError(Exception e) {
                            // The flag is cleared before the alert so the revert button works
                            // again for a retry.
                            setReverting(false);
                            AlertDialogUtils.alert(getActivity(), "Failed to revert", e.getLocalizedMessage());
                        }

                        @Override
                        public void onResult(Object result) {
                            setReverting(false);
                            // The flag is set on this screen's copy, which the broadcast below
                            // carries to the list.
                            getTransaction().setCancelled(true); // This is not consistent with transactions list in the caller activity. They're different objects.
                            Intent intent = new Intent(DidRevertTransactionEvent);
                            // The same "transaction" key that the list's receiver reads.
                            intent.putExtra("transaction", getTransaction());
                            TelleniaApp.getInstance().sendLocalBroadcast(intent);
                            // The screen closes only when the user taps the dialog's button, so
                            // the success message stays visible until then.
                            AlertDialogUtils.alert(getActivity(), "Success", "The transaction has been reverted.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().finish();
                                        }
                                    });
                        }
                    });
        }
    }
}
