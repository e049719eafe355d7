/*
 * Lists the merchant's rewards customers and opens a customer's transactions when a row is tapped.
 * The fragment gives BaseListFragment a GET request to the merchant records endpoint, a cell
 * factory and a binder. Each RewardsRecord is then bound to a RecordViewHolder. The holder keeps
 * the record it last showed, so its click listener can start MerchantTransactionsActivity with
 * that record's user id as the userId extra.
 */
package co.tellenia.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import co.tellenia.R;
import co.tellenia.fragments.BaseListFragment;
import co.tellenia.fragments.BaseRecyclerFragment.CellViewHolder;
import co.tellenia.models.RewardsRecord;
import co.tellenia.models.RewardsRecordsResponse;
import co.tellenia.network.BaseAPI;
import co.tellenia.network.MerchantsAPI;
import co.tellenia.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.jetbrains.annotations.NotNull;

public class MerchantRecordsActivity extends FragmentBasedActivity {

    //region ------- public overridden methods ---------

    @NotNull
    @Override
    public Fragment createFragment() {
        return new MerchantRecordsFragment();
    }

    //endregion

    //region -------- public static classes ---------

    public static class MerchantRecordsFragment extends BaseListFragment<RewardsRecordsResponse, RewardsRecord> {

        //region ------- overridden properties ---------

        @Override
        protected String getTitle() {
            return "Customers";
        }

        //endregion

        //region -------- overridden methods --------

        @Override
        protected CellViewHolder createCellViewHolder(int viewType) {
            // viewType is ignored and every cell is a RecordViewHolder, which is what makes the
            // cast in bindCellViewHolder hold.
            return new RecordViewHolder(getRecyclerView());
        }

        @Override
        protected void bindCellViewHolder(CellViewHolder viewHolder, int index) {
            ((RecordViewHolder) viewHolder).setRecord(getItem(index));
        }

        @Override
        protected BaseAPI sendAPIRequest() {
            return MerchantsAPI.build(RewardsRecordsResponse.class).get("rewards/merchants/records", null);
        }

        //endregion
    }

    //endregion

    //region ---------- private static classes --------

    private static class RecordViewHolder extends CellViewHolder {

        //region -------- properties --------

        private RewardsRecord record;
        private ImageView thumbnailView;
        private TextView nameTextView;
        private TextView emailTextView;
        private TextView balanceTextView;

        //endregion

        //region -------- public constructors -------

        public RecordViewHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.merchant_record_cell);

            thumbnailView = itemView.findViewById(R.id.thumbnailView);
            nameTextView = itemView.findViewById(co.tellenia.tellenia.R.id.nameTextView);
            emailTextView = itemView.findViewById(R.id.emailTextView);
            balanceTextView = itemView.findViewById(R.id.balanceTextView);

            // The listener is created once per holder and reads the record field at click time, so
            // it always uses the record from the latest setRecord call.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MerchantTransactionsActivity.class);
                    intent.putExtra("userId", record.getUserId());
                    getContext().startActivity(intent);
                }
            });
        }

        //endregion

        //region --------- public methods ---------

        public void setRecord(RewardsRecord record) {
            // Stored first so the click listener acts on the record now on screen.
            this.record = record;

            nameTextView.setText(record.getProfile().getDisplayName());
            emailTextView.setText(record.getProfile().getEmail());
            // Shows the balance to two decimals with a space after the sign; for example, 7.5
            // becomes "$ 7.50".
            balanceTextView.setText("$ " + String.format("%.02f", record.getBalance()));

            String thumbnailUrl = record.getProfile().getThumbnailUrl();
            // Holders are recycled, so the empty-URL branch resets the image to the default circle
            // instead of leaving a previous customer's avatar; a non-empty URL is loaded with a
            // circular crop.
            if (!StringUtils.isEmpty(thumbnailUrl)) {
                Glide.with(getContext()).load(thumbnailUrl).apply(RequestOptions.circleCropTransform()).into(thumbnailView);
            } else {
                thumbnailView.setImageResource(R.drawable.account_default_circle);
            }
        }

        //endregion
    }

    //endregion
}
