/*
 * Lists rewards transactions for the merchant: for all customers, or for one customer when the
 * launching intent carries a userId. The base list fragment calls sendAPIRequest to fetch a
 * response, then the create and bind pair to render each item through a view holder; tapping a row
 * opens the detail screen with that row's transaction. A local receiver for the revert event,
 * alive from onViewCreated to onDestroy, finds the matching listed item, marks it cancelled and
 * redraws the list, because the detail screen works on a serialized copy.
 */
package co.tellenia.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import co.tellenia.R;
import co.tellenia.app.TelleniaApp;
import co.tellenia.fragments.BaseListFragment;
import co.tellenia.fragments.BaseRecyclerFragment;
import co.tellenia.models.RewardsTransaction;
import co.tellenia.models.RewardsTransactionsResponse;
import co.tellenia.network.BaseAPI;
import co.tellenia.network.MerchantsAPI;
import co.tellenia.utils.DateUtilsKt;
import co.tellenia.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MerchantTransactionsActivity extends FragmentBasedActivity {

    @NotNull
    @Override
    public Fragment createFragment() {
        return new MerchantTransactionsFragment();
    }

    public static class MerchantTransactionsFragment extends BaseListFragment<RewardsTransactionsResponse, RewardsTransaction> {

        /**
         * Null when the intent has no userId extra, which selects the all-customers mode in both
         * the request and the title.
         */
        private String getUserId() {
            return getActivity().getIntent().getStringExtra("userId");
        }

        @Override
        protected BaseAPI sendAPIRequest() {
            Map<String, String> params = new HashMap<>();
            // With no user the parameter is left out entirely rather than sent empty.
            if (getUserId() != null) {
                params.put("userId", getUserId());
            }

            return MerchantsAPI.build(RewardsTransactionsResponse.class).get("rewards/merchants/transactions", params);
        }

        @Override
        protected String getTitle() {
            return getUserId() == null ? "Transactions" : "Customer Transactions";
        }

        @Override
        protected BaseRecyclerFragment.CellViewHolder createCellViewHolder(int viewType) {
            return new TransactionViewHolder(getRecyclerView());
        }

        @Override
        protected void bindCellViewHolder(BaseRecyclerFragment.CellViewHolder viewHolder, int position) {
            RewardsTransaction transaction = getItem(position);
            TransactionViewHolder transactionViewHolder = (TransactionViewHolder) viewHolder;
            transactionViewHolder.setTransaction(getItem(position));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Unregistered in onDestroy rather than with the view, so revert events still reach
            // the list while it sits behind the detail screen.
            TelleniaApp.getInstance().unregisterLocalReceiver(didRevertTransactionEventReceiver);
        }

        private BroadcastReceiver didRevertTransactionEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast object is a separate instance, so matching relies on
                // RewardsTransaction.equals; the first match is marked and the loop stops.
                RewardsTransaction transaction = (RewardsTransaction) intent.getSerializableExtra("transaction");
                for (RewardsTransaction t : getItems()) {
                    if (transaction.equals(t)) {
                        t.setCancelled(true);
                        break;
                    }
                }
                // The whole list is redrawn, even when nothing matched.
                getRecyclerView().getAdapter().notifyDataSetChanged();
            }
        };

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            TelleniaApp.getInstance().registerLocalReceiver(didRevertTransactionEventReceiver, new IntentFilter(MerchantTransactionDetailActivity.DidRevertTransactionEvent));
        }
    }

    /**
     * One row; it keeps the last bound transaction so that after recycling the click opens
     * whatever the row currently shows.
     */
    private static class TransactionViewHolder extends BaseRecyclerFragment.CellViewHolder {
        private RewardsTransaction transaction;

        /**
         * Field initializers run right after the super constructor returns, so itemView is already
         * the row set up there.
         */
        private ImageView thumbnailView = itemView.findViewById(R.id.thumbnailView);
        private TextView nameTextView = itemView.findViewById(co.tellenia.tellenia.R.id.nameTextView);
        private TextView dateTextView = itemView.findViewById(R.id.dateTextView);
        private TextView revertTextView = itemView.findViewById(R.id.revertTextView);
        private TextView amountTextView = itemView.findViewById(R.id.amountTextView);
        private TextView redemptionTextView = itemView.findViewById(R.id.redemptionTextView);

        public TransactionViewHolder(RecyclerView parent) {
            super(parent, R.layout.merchant_transaction_cell);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), MerchantTransactionDetailActivity.class);
                    // Serializing into the intent gives the detail screen its own object, not this
                    // list's instance.
                    intent.putExtra("transaction", transaction);
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        public void setTransaction(RewardsTransaction transaction) {
            this.transaction = transaction;
            nameTextView.setText(transaction.getProfile().getDisplayName());
            dateTextView.setText(DateUtilsKt.formatDate(transaction.getTs()));
            // "%.02f" rounds to two decimals, so 7.456 shows as "$ 7.46", with a space after the
            // dollar sign, unlike the detail screen.
            amountTextView.setText("$ " + String.format("%.02f", transaction.getAmount()));
            // Visibility is set on both branches because holders are reused; leaving one unset
            // would keep the previous row's state.
            if (transaction.getRedemption() > 0) {
                redemptionTextView.setVisibility(View.VISIBLE);
                redemptionTextView.setText("-$ " + String.format("%.02f", transaction.getRedemption()));
            } else {
                redemptionTextView.setVisibility(View.GONE);
            }
            revertTextView.setVisibility(transaction.isCancelled() ? View.VISIBLE : View.GONE);

            String thumbnailUrl = transaction.getProfile().getThumbnailUrl();
            if (!StringUtils.isEmpty(thumbnailUrl)) {
                Glide.with(getContext())
                        .load(thumbnailUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(thumbnailView);
            } else {
                // The default is set explicitly so an image left from the row's previous
                // transaction is replaced.
                thumbnailView.setImageResource(R.drawable.account_default_circle);
            }
        }
    }
}
