/*
 * Shows a rewards restaurant's details, the user's cashback balance there, and actions to earn,
 * redeem, view transactions, open a map and toggle favourite status. The activity only hosts
 * RewardsRestaurantFragment and applies status bar styling on each start. The restaurant comes
 * from the launching intent's "restaurant" extra, which getRestaurant() rereads on every call, so
 * that extra is the fragment's shared state: a rewards-feed reload overwrites it with the matching
 * favourite and updateRecord() then redraws from it. Favourite toggles go to RewardsFeedManager,
 * and their outcomes arrive as local broadcasts that refresh the view and re-enable the favourite
 * button.
 */
package co.tellenia.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import co.tellenia.R;
import co.tellenia.app.TelleniaApp;
import co.tellenia.fragments.BaseTopBarFragment;
import co.tellenia.managers.RewardsFeedManager;
import co.tellenia.managers.UserSessionManager;
import co.tellenia.models.RewardsRecord;
import co.tellenia.models.RewardsRestaurant;
import co.tellenia.models.RewardsTransaction;
import co.tellenia.utils.AlertDialogUtils;
import co.tellenia.utils.DateUtilsKt;
import co.tellenia.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import glide.GlideFactory;

public class RewardsRestaurantActivity extends FragmentBasedActivity {

    @Override
    public boolean changeStatusBarColorEnabled() {
        return true;
    }

    @Override
    protected Fragment createFragment() {
        return new RewardsRestaurantFragment();
    }


    @Override
    protected void onStart() {
        super.onStart();
        setTranslucentMode(true);
        setLightStatusBarStyle(false);
    }

    public static class RewardsRestaurantFragment extends BaseTopBarFragment {
        private ImageView thumbnailView;
        private ImageView favouriteButton;
        private ImageView logoView;
        private TextView cashbackTextView;
        private TextView nameTextView;
        private TextView descriptionTextView;
        private LinearLayout balanceButton;
        private TextView balanceTextView;
        private TextView balanceSubtitleTextView;
        private TextView transactionsSubtilteTextView;
        private LinearLayout addressButton;
        private TextView addressTextView;
        private TextView hoursTextView;
        private View earnButton;

        private RewardsRestaurant getRestaurant() {
            return (RewardsRestaurant)getActivity().getIntent().getSerializableExtra("restaurant");
        }

        /**
         * Redraws the favourite icon, balance line, redeem hint and last-transaction line from the
         * current restaurant's record. A missing record counts as not favourited with a balance of
         * 0.
         */
        private void updateRecord() {
            RewardsRecord record = getRestaurant().getRecord();
            double balance = record != null ? record.getBalance() : 0;
            double threshold = getRestaurant().getThreshold();
            favouriteButton.setImageResource(record != null ? R.drawable.favourite_hl : R.drawable.favourite);
            // For balance 3.5, balanceStr is "$3.50" (5 chars) and text is "Balance:  $3.50" (15
            // chars), so the span runs from 9 to 15 and colors the second space and the amount; a
            // zero balance stays uncolored.
            String balanceStr = String.format("$%.02f", balance);
            String text = "Balance:  " + balanceStr;
            Spannable s = new SpannableString(text);
            if (balance > 0) {
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), text.length() - balanceStr.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            balanceTextView.setText(s);
            // Follows the same threshold rule as canRedeem: balance 4 against threshold 5 gives
            // "Redeem after reaching $5.00", while balance 5 gives "Click to redeem $5.00".
            balanceSubtitleTextView.setText(balance >= threshold ? String.format("Click to redeem $%.02f", threshold) : String.format("Redeem after reaching $%.02f", threshold));
            // The transactions subtitle is set only when a last transaction exists; otherwise it
            // keeps whatever text it already had.
            if (record != null) {
                RewardsTransaction lastTransaction = record.getLastTransaction();
                if (lastTransaction != null) {
                    transactionsSubtilteTextView.setText(String.format("Earned $%.02f on %s", lastTransaction.getCashback(), DateUtilsKt.formatDate(lastTransaction.getTs())));
                }
            }
        }

        @Override
        protected int getContentViewId() {
            return R.layout.rewards_restaurant_fragment;
        }

        @Override
        public void onDestroy() {
            // Removes the receivers registered in onViewCreated before the superclass teardown
            // runs.
            unregisterFavouriteEventsReceiver();
            super.onDestroy();
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            setLightBackButtonStyle(false);
            // The favourite button is built in code and placed in the top bar; its icon is first
            // set by updateRecord at the end of this method.
            favouriteButton = new ImageView(getContext());
            favouriteButton.setColorFilter(Color.WHITE);
            getTopbar().setRightItemView(favouriteButton);
            setFavouriteButtonOnClickListener();
            thumbnailView = view.findViewById(R.id.thumbnailView);
            // DiskCacheStrategy.DATA makes Glide keep the downloaded source data in its disk cache
            // rather than transformed results.
            GlideFactory.withContext(getContext()).load(getRestaurant().getThumbnailUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).into(thumbnailView);
            logoView = view.findViewById(R.id.logoView);
            // Falls back to the default circular image when the logo URL is empty.
            if (!StringUtils.isEmpty(getRestaurant().getLogoUrl())) {
                Glide.with(getContext()).load(getRestaurant().getLogoUrl()).apply(RequestOptions.circleCropTransform()).into(logoView);
            }
            else {
                logoView.setImageResource(R.drawable.account_default_circle);
            }
            cashbackTextView = view.findViewById(R.id.cashbackTextView);
            cashbackTextView.setText(getRestaurant().getCashbackRate() + "% Cashback");
            nameTextView = view.findViewById(co.tellenia.tellenia.R.id.nameTextView);
            nameTextView.setText(getRestaurant().getName());
            descriptionTextView = view.findViewById(co.tellenia.tellenia.R.id.descriptionTextView);
            descriptionTextView.setText(getRestaurant().getDescription());

            balanceButton = view.findViewById(R.id.balanceButton);
            balanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            balanceTextView = view.findViewById(R.id.balanceTextView);
            balanceSubtitleTextView = view.findViewById(R.id.balanceSubtitleTextView);
            // This listener replaces the one set above. Redeeming opens the QR screen with
            // redemptionMode set; RewardsQRCodeActivity treats that as redemption only when the
            // restaurant extra is present too, which it is here.
            balanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canRedeem()) {
                        Intent intent = new Intent(getActivity(), RewardsQRCodeActivity.class);
                        intent.putExtra("restaurant", getRestaurant());
                        intent.putExtra("redemptionMode", true);
                        startActivity(intent);
                    }
                    else {
                        AlertDialogUtils.alert(getActivity(), "Insufficient Balance", String.format("You can only redeem the cashback after it reaches $%.02f.", getRestaurant().getThreshold()));
                    }
                }
            });

            view.findViewById(R.id.transactionsButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RewardsTransactionsActivity.class);
                    intent.putExtra("restaurant", getRestaurant());
                    startActivity(intent);
                }
            });
            transactionsSubtilteTextView = view.findViewById(R.id.transactionsSubtitleTextView);
            addressButton = view.findViewById(R.id.addressButton);
            addressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapActivity.Companion.showMap(getActivity(), getRestaurant());
                }
            });
            addressTextView = view.findViewById(co.tellenia.tellenia.R.id.addressTextView);
            addressTextView.setText(getRestaurant().getAddressText(true, false));
            hoursTextView = view.findViewById(R.id.hoursTextView);
            hoursTextView.setText(getRestaurant().getDescriptionText());
            earnButton = view.findViewById(R.id.earnButton);
            earnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Earning opens the QR screen without the redemptionMode flag, and the launch
                    // is handed to UserSessionManager.userExecute as a callback rather than
                    // started directly.
                    Intent intent = new Intent(getActivity(), RewardsQRCodeActivity.class);
                    intent.putExtra("restaurant", getRestaurant());
                    UserSessionManager.getInstance().userExecute(getActivity(), () -> startActivity(intent));
                }
            });
            registerFavouriteEventsReceiver();
            // Runs last because it needs favouriteButton, balanceTextView, balanceSubtitleTextView
            // and transactionsSubtilteTextView to be assigned.
            updateRecord();
        }

        /**
         * With no record the balance counts as 0, so redemption is then allowed only when the
         * threshold is 0 or less.
         */
        private boolean canRedeem() {
            RewardsRecord record = getRestaurant().getRecord();
            double balance = record != null ? record.getBalance() : 0;
            return balance >= getRestaurant().getThreshold();
        }

        /**
         * The listener detaches itself after one tap, so further taps do nothing and no second
         * toggle is sent until a success or failure broadcast calls this method again.
         */
        private void setFavouriteButtonOnClickListener() {
            favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavourite();
                    favouriteButton.setOnClickListener(null);
                }
            });
        }

        /**
         * A null record is taken as not favourited. The icon switches at once, before the
         * manager's outcome broadcast arrives; updateRecord sets it from the record again
         * afterwards.
         */
        private void toggleFavourite() {
            if (getRestaurant().getRecord() == null) {
                RewardsFeedManager.getInstance().favouriteRestaurant(getRestaurant());
                favouriteButton.setImageResource(R.drawable.favourite_hl);
            }
            else {
                RewardsFeedManager.getInstance().unfavouriteRestaurant(getRestaurant());
                favouriteButton.setImageResource(R.drawable.favourite);
            }
        }

        /**
         * Shared by the favourite and unfavourite success receivers, which both re-enable the
         * button after redrawing.
         */
        private void onFavouriteStateChanged() {
            updateRecord();
            setFavouriteButtonOnClickListener();
        }

        private void onFavouriteStateError(Intent intent) {
            // After an error, updateRecord puts the icon back to match the unchanged record, and
            // the button takes taps again.
            updateRecord();
            setFavouriteButtonOnClickListener();
            // The alert text is the broadcast's "error" extra.
            AlertDialogUtils.alert(getActivity(), "Request Failed", intent.getStringExtra("error"));
        }

        /**
         * Of the four favourite-outcome receivers, both successes go to onFavouriteStateChanged
         * and both failures to onFavouriteStateError.
         */
        private BroadcastReceiver didFavouriteEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onFavouriteStateChanged();
            }
        };

        private BroadcastReceiver didNotFavouriteEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onFavouriteStateError(intent);
            }
        };

        private BroadcastReceiver didUnfavouriteEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onFavouriteStateChanged();
            }
        };

        private BroadcastReceiver didNotUnfavouriteEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onFavouriteStateError(intent);
            }
        };

        /**
         * On a feed load, the favourite with the same id replaces the intent extra, so every later
         * getRestaurant() call sees its fresh record; if none matches, the extra and the view are
         * left unchanged. Ids are compared by calling equals on each favourite's id, so those ids
         * must not be null.
         */
        private BroadcastReceiver didUpdateRewardsRecords = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (RewardsRestaurant restaurant : RewardsFeedManager.getInstance().getFavourites()) {
                    if (restaurant.getId().equals(getRestaurant().getId())) {
                        getActivity().getIntent().putExtra("restaurant", restaurant);
                        updateRecord();
                        break;
                    }
                }
            }
        };

        /**
         * Registers five receivers, each on its own action; unregisterFavouriteEventsReceiver must
         * remove the same set.
         */
        private void registerFavouriteEventsReceiver() {
            TelleniaApp.getInstance().registerLocalReceiver(didFavouriteEventReceiver, new IntentFilter("DidFavouriteRestaurantEvent"));
            TelleniaApp.getInstance().registerLocalReceiver(didNotFavouriteEventReceiver, new IntentFilter("DidNotFavouriteRestaurantEvent"));
            TelleniaApp.getInstance().registerLocalReceiver(didUnfavouriteEventReceiver, new IntentFilter("DidUnfavouriteRestaurantEvent"));
            TelleniaApp.getInstance().registerLocalReceiver(didNotUnfavouriteEventReceiver, new IntentFilter("DidNotUnfavouriteRestaurantEvent"));
            TelleniaApp.getInstance().registerLocalReceiver(didUpdateRewardsRecords, new IntentFilter("DidLoadRewardsFeedEvent"));
        }

        private void unregisterFavouriteEventsReceiver() {
            TelleniaApp.getInstance().unregisterLocalReceiver(didFavouriteEventReceiver);
            TelleniaApp.getInstance().unregisterLocalReceiver(didNotFavouriteEventReceiver);
            TelleniaApp.getInstance().unregisterLocalReceiver(didUnfavouriteEventReceiver);
            TelleniaApp.getInstance().unregisterLocalReceiver(didNotUnfavouriteEventReceiver);
            TelleniaApp.getInstance().unregisterLocalReceiver(didUpdateRewardsRecords);
        }
    }
}
