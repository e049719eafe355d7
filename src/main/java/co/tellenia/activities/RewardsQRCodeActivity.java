/*
 * Shows a QR code that identifies the signed-in user and a transaction token for this screen,
 * optionally in redemption mode for a restaurant passed in the launching intent. The activity only
 * hosts RewardsQRCodeFragment and applies status bar styling on each start. The fragment draws the
 * code, the user's photo, name and email, and in redemption mode the restaurant's name and
 * threshold. While it is started, it keeps its token registered with RewardsFeedManager and
 * listens for a token-invalidated broadcast, which shows a completion alert whose confirmation
 * closes the activity.
 */
package co.tellenia.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.tellenia.R;
import co.tellenia.app.TelleniaApp;
import co.tellenia.fragments.BaseTopBarFragment;
import co.tellenia.managers.UserSessionManager;
import co.tellenia.managers.RewardsFeedManager;
import co.tellenia.models.RewardsRestaurant;
import co.tellenia.models.RewardsTransaction;
import co.tellenia.models.RewardsTransactionToken;
import co.tellenia.utils.AlertDialogUtils;
import co.tellenia.utils.QRCodeUtils;
import co.tellenia.views.RewardsBalanceView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

public class RewardsQRCodeActivity extends FragmentBasedActivity {

    @Override
    public boolean changeStatusBarColorEnabled() {
        return true;
    }

    @Override
    protected Fragment createFragment() {
        return new RewardsQRCodeFragment();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every start, so translucent mode with the light status bar style turned off
        // holds again after returning from another screen.
        setTranslucentMode(true);
        setLightStatusBarStyle(false);
    }

    public static class RewardsQRCodeFragment extends BaseTopBarFragment {
        private RewardsBalanceView balanceView;
        private ImageView qrcodeImageView;
        private ImageView thumbnailImageView;
        private TextView nameTextView;
        private TextView emailTextView;
        private View redemptionInfoContainer;
        private ImageView restaurantThumbnailView;
        private TextView restaurantTitleView;
        private TextView restaurantSubtitleView;

        /**
         * Generated once per fragment instance, so the same token is encoded in the QR code,
         * polled in onStart and passed on in onStop; a recreated fragment gets a new token.
         */
        private String tokenId = RewardsFeedManager.getInstance().generateRandomString();

        private RewardsRestaurant getRestaurant() {
            // Read from the launching intent on each call rather than cached, and null when the
            // intent carries no restaurant.
            return (RewardsRestaurant)getActivity().getIntent().getSerializableExtra("restaurant");
        }

        private boolean redemptionMode() {
            // Both conditions are required: a true redemptionMode flag without a restaurant still
            // yields false, and the flag defaults to false when absent.
            return getRestaurant() != null && getActivity().getIntent().getBooleanExtra("redemptionMode", false);
        }

        @Override
        protected int getContentViewId() {
            return R.layout.rewards_qrcode_activity;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Polling and the receiver start together and onStop undoes both with the same
            // tokenId, so the invalidation broadcast is handled only between onStart and onStop.
            RewardsFeedManager.getInstance().startTokenPolling(tokenId);
            TelleniaApp.getInstance().registerLocalReceiver(didInvalidateTokenReceiver, new IntentFilter("DidInvalidateTransactionToken"));
        }

        @Override
        public void onStop() {
            super.onStop();
            RewardsFeedManager.getInstance().accelerateTokenExpiry(tokenId);
            TelleniaApp.getInstance().unregisterLocalReceiver(didInvalidateTokenReceiver);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            setLightBackButtonStyle(false);
            balanceView = RewardsBalanceView.inflate(getContext());
            // The balance badge goes in the top bar only when a restaurant with a record was
            // passed; "%.2f" formats with the default locale, e.g. a balance of 12.5 shows as
            // "12.50".
            if (getRestaurant()!= null && getRestaurant().getRecord() != null) {
                balanceView.getTextView().setText(String.format("%.2f", getRestaurant().getRecord().getBalance()));
                getTopbar().setRightItemView(balanceView);
                getTopbar().setRightItemWidth(120);
            }
            qrcodeImageView = view.findViewById(R.id.qrcodeImageView);

            // The payload carries the user's id, this fragment's token and the redemption flag as
            // query parameters, with the flag concatenated as true or false.
            String url = "https://www.rewards.example?userId=" + UserSessionManager.getInstance().getUserInfo().getId() + "&tokenId=" + tokenId + "&redemption=" + redemptionMode();
            try {
                // Encoded at 480 by 480 pixels; an encoding failure shows the exception's message
                // and finishes the activity once the alert is confirmed.
                Bitmap qrcode = QRCodeUtils.encodeAsBitmap(url, BarcodeFormat.QR_CODE, 480, 480);
                qrcodeImageView.setImageBitmap(qrcode);
            }
            catch (WriterException e) {
                AlertDialogUtils.alert(getActivity(), "QR Code Failed", e.getLocalizedMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
            }

            thumbnailImageView = view.findViewById(R.id.thumbnailView);
            // Center crop, then 16-pixel rounded corners, shared by the user photo and the
            // restaurant thumbnail; the photo falls back to the account_default drawable when the
            // user has no thumbnail URL.
            RequestOptions dashboardTransforms = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(16));

            (UserSessionManager.getInstance().getUserInfo().getThumbnailUrl() != null ? Glide.with(getContext()).load(UserSessionManager.getInstance().getUserInfo().getThumbnailUrl()) : Glide.with(getContext()).load(R.drawable.account_default))
                    .apply(dashboardTransforms).into(thumbnailImageView);

            nameTextView = view.findViewById(co.tellenia.tellenia.R.id.nameTextView);
            nameTextView.setText(UserSessionManager.getInstance().getUserInfo().getDisplayName());
            emailTextView = view.findViewById(R.id.emailTextView);
            emailTextView.setText(UserSessionManager.getInstance().getUserInfo().getEmail());

            redemptionInfoContainer = view.findViewById(R.id.redemptionInfoContainer);
            restaurantThumbnailView = view.findViewById(R.id.restaurantThumbnailView);
            restaurantTitleView = view.findViewById(co.tellenia.tellenia.R.id.restaurantTitleView);
            restaurantSubtitleView = view.findViewById(R.id.restaurantSubtitleTextView);
            // GONE removes the container from layout outside redemption mode. getRestaurant() is
            // dereferenced only inside the if, where redemptionMode() has confirmed it is
            // non-null; a threshold of 10 shows as "$10.00 Off".
            redemptionInfoContainer.setVisibility(redemptionMode() ? View.VISIBLE : View.GONE);
            if (redemptionMode()) {
                Glide.with(getContext()).load(getRestaurant().getThumbnailUrl()).apply(dashboardTransforms).into(restaurantThumbnailView);
                restaurantTitleView.setText(getRestaurant().getName());
                restaurantSubtitleView.setText(String.format("$%.02f Off", getRestaurant().getThreshold()));
            }
        }

        /**
         * A broadcast without a token extra is ignored. In redemption mode the message reports the
         * restaurant threshold as the redeemed amount next to the transaction's cashback. For
         * example, threshold 10 and cashback 1.5 give "You've just redeemed $10.00 and earned
         * $1.50 cash back."
         */
        private BroadcastReceiver didInvalidateTokenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RewardsTransactionToken token = (RewardsTransactionToken)intent.getSerializableExtra("token");
                if (token != null) {
                    RewardsTransaction transaction = token.getTransaction();
                    String message = redemptionMode() ? String.format("You've just redeemed $%.2f and earned $%.2f cash back.", getRestaurant().getThreshold(), transaction.getCashback()) :
                            String.format("You've just earned $%.2f cash back.", transaction.getCashback());
                    AlertDialogUtils.alert(getActivity(), "Transaction Completed", message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
                }
            }
        };
    }
}
