/*
 * Keeps the rewards feed for the signed-in user: the nearby restaurants, the favourites and
 * whether rewards are enabled. The feed is fetched from the server using the current location. It
 * reloads by itself whenever a user signs in or out or a location load is announced, because the
 * constructor subscribes to those broadcasts. Favouriting and unfavouriting update the held lists
 * in place after the server confirms. A separate timer polls a transaction token every five
 * seconds until the server returns an id for it, then broadcasts and reloads the feed.
 */
package co.tellenia.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import co.tellenia.app.TelleniaApp;
import co.tellenia.models.RewardsHomeResponse;
import co.tellenia.models.RewardsRecord;
import co.tellenia.models.RewardsRestaurant;
import co.tellenia.models.RewardsTransactionToken;
import co.tellenia.network.API;
import co.tellenia.network.BaseAPI;
import co.tellenia.utils.StringUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RewardsFeedManager {

    private static final RewardsFeedManager instance = new RewardsFeedManager();

    public static RewardsFeedManager getInstance() {
        return instance;
    }

    /**
     * Both lists are replaced wholesale by each feed load. A list reference obtained earlier from
     * getRestaurants or getFavourites therefore stops reflecting the feed after a reload.
     */
    private List<RewardsRestaurant> restaurants = new ArrayList<RewardsRestaurant>();
    private List<RewardsRestaurant> favourites = new ArrayList<RewardsRestaurant>();
    private boolean rewardsEnabled;

    /**
     * State of the single token poll: the timer, the id being polled and a countdown. A countdown
     * of 100 means no expiry is pending, and smaller values count the remaining poll results
     * before the timer stops.
     */
    private Timer tokenTimer;
    private String currentTokenId;
    private int tokenCountdown;

    // ==========================================
    // Private Broadcast Receivers
    // ==========================================

    private BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadRewardsFeed();
        }
    };

    private BroadcastReceiver signOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadRewardsFeed();
        }
    };

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadRewardsFeed();
        }
    };

    // ==========================================
    // Private Methods
    // ==========================================

    private RewardsFeedManager() {
        // The instance is created eagerly with the class, so these subscriptions are made the
        // first time the class is touched. All three receivers just reload the feed.
        TelleniaApp.getInstance().registerLocalReceiver(signInReceiver, new IntentFilter(UserSessionManager.UserDidSignInEventIntent));
        TelleniaApp.getInstance().registerLocalReceiver(signOutReceiver, new IntentFilter(UserSessionManager.UserDidSignOutEventIntent));
        TelleniaApp.getInstance().registerLocalReceiver(refreshReceiver, new IntentFilter(LocationManager.INSTANCE.getLoadedNotification()));
    }

    private void cancelTokenTimer() {
        // With no timer ever started there is nothing to reset. Otherwise the id is cleared too,
        // so a later startTokenPolling with the same id starts a new timer instead of keeping the
        // stopped one.
        if (tokenTimer != null) {
            tokenTimer.cancel();
            tokenCountdown = 0;
            currentTokenId = null;
        }
    }

    private void onFeedLoadFailed(String error) {
        Intent intent = new Intent("DidNotLoadRewardsFeedEvent");
        intent.putExtra("error", error);
        TelleniaApp.getInstance().sendLocalBroadcast(intent);
    }

    private void onTokenInvalidated(RewardsTransactionToken token) {
        Intent intent = new Intent("DidInvalidateTransactionToken");
        // Listeners get the server's token as the "token" extra before the feed reload starts.
        intent.putExtra("token", token);
        TelleniaApp.getInstance().sendLocalBroadcast(intent);

        loadRewardsFeed();
    }

    private void updateRestaurantRecord(RewardsRecord record, RewardsRestaurant searchedRestaurant) {
        // The record is set on the passed object and also on the first feed entry with the same
        // id, because the caller's restaurant may be a different object from the one held in the
        // restaurants list. A null record clears both.
        searchedRestaurant.setRecord(record);

        List<RewardsRestaurant> restaurants = getRestaurants();
        for (RewardsRestaurant restaurant : restaurants) {
            if (restaurant.getId().equals(searchedRestaurant.getId())) {
                restaurant.setRecord(record);
                break;
            }
        }
    }

    // ==========================================
    // Loading Functions
    // ==========================================

    public void favouriteRestaurant(final RewardsRestaurant restaurant) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("restaurantId", restaurant.getId());

        API.build(RewardsRecord.class)
                .post("rewards/users/favourite", body, null)
                .withCallback(new BaseAPI.Callback<RewardsRecord>() {
                    @Override
                    public void onResult(RewardsRecord rewardsRecord) {
                        // On success the server's record is attached and the restaurant is
                        // inserted at the front of favourites, so the newest favourite lists
                        // first.
                        updateRestaurantRecord(rewardsRecord, restaurant);
                        getFavourites().add(0, restaurant);
                        Intent intent = new Intent("DidFavouriteRestaurantEvent");
                        intent.putExtra("restaurant", restaurant);

                        TelleniaApp.getInstance().sendLocalBroadcast(intent);
                    }

                    @Override
                    public void onError(Exception ex) {
                        Intent intent = new Intent("DidNotFavouriteRestaurantEvent");
                        intent.putExtra("error", ex.getLocalizedMessage());
                        TelleniaApp.getInstance().sendLocalBroadcast(intent);
                    }
                });
    }

    public String generateRandomString() {
        // Builds ten characters, each drawn uniformly from the 26 lowercase letters and 10 digits.
        // Math.random() times 36, floored, gives an index from 0 to 35.
        String text = "";
        String possibleChars = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 10; i++)
            text += possibleChars.charAt((int) Math.floor(Math.random() * possibleChars.length()));
        return text;
    }

    public List<RewardsRestaurant> getFavourites() {
        return favourites;
    }

    public List<RewardsRestaurant> getRestaurants() {
        return restaurants;
    }

    public void loadRewardsFeed() {
        // The start event is sent before the location check, so a listener sees it even when the
        // load fails at once for lack of a location.
        TelleniaApp.getInstance().sendLocalBroadcast(new Intent("StartedToLoadRewardsFeedEvent"));
        LatLng latLng = LocationManager.INSTANCE.getCurrentLatLng();

        if (latLng != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("lat", latLng.latitude + "");
            params.put("lng", latLng.longitude + "");
            API.build(RewardsHomeResponse.class)
                    .get("rewards/users/home", params)
                    .withCallback(new BaseAPI.Callback<RewardsHomeResponse>() {
                        @Override
                        public void onResult(RewardsHomeResponse response) {
                            restaurants = response.getRestaurants();
                            favourites = response.getFavourites();
                            rewardsEnabled = response.isEnabled();
                            TelleniaApp.getInstance().sendLocalBroadcast(new Intent("DidLoadRewardsFeedEvent"));
                        }

                        @Override
                        public void onError(Exception ex) {
                            onFeedLoadFailed(ex.getLocalizedMessage());
                        }
                    });
        } else {
            onFeedLoadFailed("Location info is unavailable.");
        }
    }

    /**
     * Ids are compared by value, so an equal id keeps the running timer. The first poll runs after
     * 5 s, then every 5 s.
     */
    public void startTokenPolling(final String tokenId) {
        // Polling the same id again only resets the countdown to 100, which also cancels a pending
        // accelerated expiry.
        if (TextUtils.equals(tokenId, currentTokenId)) {
            tokenCountdown = 100;
        } else {
            cancelTokenTimer();
            currentTokenId = tokenId;
            tokenCountdown = 100;
            tokenTimer = new Timer();
            TimerTask pollScanTask = new TimerTask() {
                @Override
                public void run() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("id", tokenId);

                    API.build(RewardsTransactionToken.class)
                            .get("rewards/transactions/tokens", params)
                            .withCallback(new BaseAPI.Callback<RewardsTransactionToken>() {
                                @Override
                                public void onResult(RewardsTransactionToken token) {
                                    // At 100 the countdown never moves, so polling runs until an
                                    // id arrives. After accelerateTokenExpiry sets it to 4, four
                                    // more results take it to 3, 2, 1 and 0, and the fourth stops
                                    // the timer.
                                    if (tokenCountdown < 100) {
                                        tokenCountdown -= 1;
                                        if (tokenCountdown == 0) {
                                            cancelTokenTimer();
                                        }
                                    }

                                    // A non-empty id in the response ends polling, and the timer
                                    // is stopped before listeners are told.
                                    if (!StringUtils.isEmpty(token.getId())) {
                                        cancelTokenTimer();
                                        onTokenInvalidated(token);
                                    }
                                }

                                @Override
                                public void onError(Exception ex) {
                                    // Failed polls are only logged and leave the countdown
                                    // untouched, so errors never shorten an accelerated expiry.
                                    Log.e("RewardsTransactionToken", String.valueOf(ex.getLocalizedMessage()));
                                }
                            });
                }
            };
            tokenTimer.scheduleAtFixedRate(pollScanTask, 5000, 5000);
        }
    }

    public void accelerateTokenExpiry(String tokenId) {
        // This takes effect only for the id currently being polled. For any other id, or when no
        // poll is active, the call does nothing.
        if (currentTokenId != null && currentTokenId.equals(tokenId) && tokenTimer != null) {
            tokenCountdown = 4;
        }
    }

    public void unfavouriteRestaurant(final RewardsRestaurant restaurant) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("restaurantId", restaurant.getId());

        API.build()
                .post("rewards/users/unfavourite", body, null)
                .withCallback(new BaseAPI.Callback() {
                    @Override
                    public void onResult(Object result) {
                        updateRestaurantRecord(null, restaurant);

                        List<RewardsRestaurant> favourites = getFavourites();
                        // The loop breaks right after removing, which avoids a
                        // ConcurrentModificationException from the enhanced for loop and removes
                        // only the first match.
                        for (RewardsRestaurant favourite : favourites) {
                            if (favourite.getId().equals(restaurant.getId())) {
                                favourites.remove(favourite);
                                break;
                            }
                        }

                        Intent intent = new Intent("DidUnfavouriteRestaurantEvent");
                        intent.putExtra("restaurant", restaurant);

                        TelleniaApp.getInstance().sendLocalBroadcast(intent);
                    }

                    @Override
                    public void onError(Exception ex) {
                        Intent intent = new Intent("DidNotUnfavouriteRestaurantEvent");
                        intent.putExtra("error", ex.getLocalizedMessage());
                        TelleniaApp.getInstance().sendLocalBroadcast(intent);
                    }
                });
    }

}
