/*
 * Shows the rewards transactions for one restaurant as a list under a header. The restaurant comes
 * from the hosting activity's intent as the serializable "restaurant" extra. The fragment reads
 * that extra again on every use and sends the restaurant's id as "restaurantId" in a GET to
 * rewards/users/transactions. The base list fragment turns the response into rows, and this code
 * fills each row and the header. Rows repeat the restaurant's name and thumbnail and add the
 * transaction's date, amount spent, cashback earned and any redemption.
 */
package co.tellenia.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import co.tellenia.R;
import co.tellenia.fragments.BaseListFragment;
import co.tellenia.fragments.BaseRecyclerFragment.CellViewHolder;
import co.tellenia.fragments.BaseRecyclerFragment.SimpleViewHolder;
import co.tellenia.models.RewardsRestaurant;
import co.tellenia.models.RewardsTransaction;
import co.tellenia.models.RewardsTransactionsResponse;
import co.tellenia.network.API;
import co.tellenia.network.BaseAPI;
import co.tellenia.utils.DateUtilsKt;
import co.tellenia.utils.Dimensions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;

public class RewardsTransactionsActivity extends FragmentBasedActivity {
    @Override
    protected Fragment createFragment() {
        return new RewardsTransactionsFragment();
    }

    /**
     * Holds the views of the list header layout; the fragment fills them right after construction
     * in createHeaderViewHolder rather than in a later bind step.
     */
    private static class RewardsTransactionsHeaderViewHolder extends SimpleViewHolder {
        private TextView titleTextView;
        private TextView subtitleTextView;
        private ImageView thumbnailView;

        public RewardsTransactionsHeaderViewHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.rewards_transactions_header);
            titleTextView = itemView.findViewById(co.tellenia.tellenia.R.id.titleTextView);
            subtitleTextView = itemView.findViewById(co.tellenia.tellenia.R.id.subtitleTextView);
            thumbnailView = itemView.findViewById(R.id.thumbnailView);
        }
    }

    public static class RewardsTransactionsFragment extends BaseListFragment<RewardsTransactionsResponse, RewardsTransaction> {
        /**
         * Reads and casts the intent extra on every call instead of caching it. Every caller
         * dereferences the result with no null check, so the activity must be started with a
         * "restaurant" extra of this type.
         */
        private RewardsRestaurant getRestaurant() {
            return (RewardsRestaurant)getActivity().getIntent().getSerializableExtra("restaurant");
        }

        @Override
        protected CellViewHolder createCellViewHolder(int viewType) {
            // viewType is ignored, so every row uses the same cell layout.
            return new RewardsTransactionCellViewHolder(getRecyclerView());
        }

        @Override
        protected void bindCellViewHolder(CellViewHolder viewHolder, int position) {
            RewardsTransaction transaction = getItem(position);
            RewardsTransactionCellViewHolder holder = (RewardsTransactionCellViewHolder)viewHolder;
            // The thumbnail load is skipped when the restaurant has no thumbnail URL.
            if (getRestaurant().getThumbnailUrl() != null) {
                RequestOptions options = new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners((int) Dimensions.dpToPx(8.0f)));
                Glide.with(getContext()).load(getRestaurant().getThumbnailUrl()).apply(options).into(holder.thumbnailView);
            }
            holder.dateTextView.setText(DateUtilsKt.shortFormatDate(transaction.getTs()));
            holder.restaurantTextView.setText(getRestaurant().getName());
            // Cashback is shown with two decimals, for example 1.5 becomes "+ $1.50".
            holder.earnTextView.setText(String.format("+ $%.2f", transaction.getCashback()));
            // A redemption of zero or less takes the else branch. Example: amount 20 and
            // redemption 5 give "Spent $20.00, Redeemed $5.00" and "- $5.00". The redeem view is
            // set back to VISIBLE here because a recycled holder may have been hidden by the other
            // branch.
            if (transaction.getRedemption() > 0) {
                holder.amountTextView.setText(String.format("Spent $%.2f, Redeemed $%.2f", transaction.getAmount(), transaction.getRedemption()));
                holder.redeemTextView.setText(String.format("- $%.2f", transaction.getRedemption()));
                holder.redeemTextView.setVisibility(View.VISIBLE);
            } else {
                holder.amountTextView.setText(String.format("Spent $%.2f", transaction.getAmount()));
                // GONE, not INVISIBLE, so the hidden redeem label takes no space in the row.
                holder.redeemTextView.setVisibility(View.GONE);
            }
        }

        @Override
        protected SimpleViewHolder createHeaderViewHolder() {
            // The header is filled once when it is created, so it reflects the restaurant as read
            // at that moment.
            RewardsTransactionsActivity.RewardsTransactionsHeaderViewHolder holder = new RewardsTransactionsActivity.RewardsTransactionsHeaderViewHolder(getRecyclerView());
            holder.titleTextView.setText(getRestaurant().getName());
            holder.subtitleTextView.setText(getRestaurant().getSubtitle());
            // The logo is loaded only when a URL is present; otherwise the layout's own image
            // stays.
            if (getRestaurant().getLogoUrl() != null) {
                Glide.with(getContext()).load(getRestaurant().getLogoUrl()).into(holder.thumbnailView);
            }
            return holder;
        }

        @Override
        protected String getTitle() {
            return getRestaurant().getName();
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The base setup runs first, then the topbar is told not to keep its title view always
            // shown.
            getTopbar().setAlwaysShowsTitleView(false);
        }

        @Override
        protected BaseAPI sendAPIRequest() {
            // The only query parameter is the restaurant id taken from the intent extra.
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("restaurantId", getRestaurant().getId());
            // Only builds and returns the GET request for the response type; the base list
            // fragment consumes what is returned.
            return API.build(RewardsTransactionsResponse.class).get("rewards/users/transactions", parameters);
        }
    }

    /**
     * Caches the views of one transaction row so binding does not repeat findViewById for each
     * position.
     */
    private static class RewardsTransactionCellViewHolder extends CellViewHolder {
        private ImageView thumbnailView;
        private TextView dateTextView;
        private TextView restaurantTextView;
        private TextView amountTextView;
        private TextView earnTextView;
        private TextView redeemTextView;

        public RewardsTransactionCellViewHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.rewards_transaction_cell);
            thumbnailView = itemView.findViewById(R.id.thumbnailView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            restaurantTextView = itemView.findViewById(R.id.restaurantTextView);
            amountTextView = itemView.findViewById(R.id.amountTextView);
            earnTextView = itemView.findViewById(R.id.earnTextView);
            redeemTextView = itemView.findViewById(R.id.redeemTextView);
        }
    }
}
