/*
 * Runs a kiosk-style full-screen display of one restaurant's cashback offer, meant to stay lit on
 * a merchant device. The chosen restaurant id is kept in app preferences, so display mode persists
 * until the user exits through the back-button dialog: launch stores the id, loadRestaurantInfo
 * fetches the restaurant for it, and disableDisplayMode clears it. While shown, the screen is kept
 * awake at full brightness with the navigation bar hidden, and a ten-second timer keeps re-hiding
 * the bar between onResume and onPause.
 */
package co.tellenia.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.tellenia.R;
import co.tellenia.app.TelleniaApp;
import co.tellenia.models.RewardsRestaurant;
import co.tellenia.models.RewardsRestaurantsResponse;
import co.tellenia.network.BaseAPI;
import co.tellenia.network.MerchantsAPI;
import co.tellenia.utils.AlertDialogUtils;
import co.tellenia.utils.ThreadUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import glide.GlideFactory;

import java.util.Timer;
import java.util.TimerTask;

public class MerchantDisplayModeActivity extends AppCompatActivity {
    /**
     * Preference key whose presence alone means display mode is on; see displayModeEnabled.
     */
    private static final String DISPLAY_MODE_RESTAURANT_ID_KEY = "MerchantDisplayModeRestaurantId";

    private TextView cashbackTextView;
    private TextView cashbackSubstitleTextView;
    private ImageView thumbnailView;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private View loadingView;
    private PowerManager.WakeLock mWakeLock;

    private Timer navigationBarTimer;
    private RewardsRestaurant restaurant;
    public static void disableDisplayMode() {
        TelleniaApp.getInstance().getPreferences().edit()
                .remove(DISPLAY_MODE_RESTAURANT_ID_KEY)
                .commit();
    }

    /**
     * Fills the views from the loaded restaurant and must run only after restaurant is set in the
     * load callback. The thumbnail is cached on disk as source data through Glide.
     */
    private void didLoadRestaurantInfo() {
        cashbackTextView.setText(restaurant.getCashbackRate() + "% CashBack");
        cashbackSubstitleTextView.setText("redeem when you reach $" + restaurant.getThreshold());

        GlideFactory.withContext(thumbnailView.getContext()).load(restaurant.getThumbnailUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).into(thumbnailView);

        titleTextView.setText(restaurant.getName());
        // With a rate of 5, cashbackString is "5% Cashback" (11 characters), and only characters 0
        // to 11 of the headline get the purple colour and medium font, so the distance and
        // subtitle after the dots stay plain.
        String cashbackString = restaurant.getCashbackRate() + "% Cashback";
        String headline = cashbackString + " \u22C5 " + restaurant.getDistanceText() + "  \u22C5  " + restaurant.getSubtitle();
        Spannable spannable = new SpannableString(headline);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(subtitleTextView.getContext(), R.color.purple)), 0, cashbackString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TypefaceSpan("sans-serif-medium"), 0, cashbackString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        subtitleTextView.setText(spannable, TextView.BufferType.SPANNABLE);

        findViewById(co.tellenia.tellenia.R.id.titleTextView);
    }

    public static boolean displayModeEnabled() {
        // Display mode counts as enabled whenever any id string is stored, with no further check.
        return getRestaurantId() != null;
    }
    public static void enableDisplayMode(final String restaurantId) {
        TelleniaApp.getInstance().getPreferences().edit()
                .putString(DISPLAY_MODE_RESTAURANT_ID_KEY, restaurantId)
                .commit();
    }
    public static String getRestaurantId() {
        return TelleniaApp.getInstance().getPreferences().getString(DISPLAY_MODE_RESTAURANT_ID_KEY, null);
    }

    /**
     * Adds immersive hide-navigation flags to whatever flags are already set, and adds window
     * fullscreen. Swipes can bring the bar back, which is why the timer calls this again.
     */
    private void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A null id keeps whatever id was stored before, so launch(context, null) resumes an earlier
     * display mode. The activity opens only if some id is stored after that.
     */
    public static void launch(final Context context, final String restaurantId) {
        if (restaurantId != null) {
            enableDisplayMode(restaurantId);
        }
        if (displayModeEnabled()) {
            context.startActivity(new Intent(context, MerchantDisplayModeActivity.class));
        }
    }

    private void loadRestaurantInfo() {
        final String restaurantId = getRestaurantId();

        // The id is read fresh from preferences on every attempt, including retries.
        MerchantsAPI.build(RewardsRestaurantsResponse.class).get("rewards/restaurants/" + restaurantId, null).withCallback(new BaseAPI.Callback<RewardsRestaurantsResponse>() {
            @Override
            public void onResult(RewardsRestaurantsResponse response) {
                // Only the first item of the response is used; an empty list fails like an error.
                if (response.getItems().isEmpty()) {
                    onError(new Exception("No restaurant found for this display."));
                    return;
                }
                restaurant = response.getItems().get(0);
                didLoadRestaurantInfo();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception error) {
                // The alert's only action re-runs the whole load, so the user can retry without
                // limit and the loading view stays up until a load succeeds.
                AlertDialogUtils.alert(MerchantDisplayModeActivity.this, "Failed to enable display mode", error.getLocalizedMessage() + "\n\nClick OK to retry.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadRestaurantInfo();
                    }
                });
            }
        });
    }

    /**
     * Keeps the screen on and forces full window brightness. It is re-applied in onStart and
     * onResume so the settings hold after the activity comes back.
     */
    private void maximizeBightness() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // Exit clears the stored id before finishing, so a later launch with a null id will not
        // reopen display mode. Cancel re-hides the navigation bar that the dialog exposed.
        AlertDialogUtils.alert(this, "Exit Display Mode?", "", new AlertDialogUtils.DialogButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disableDisplayMode();
                finish();
            }
        }), new AlertDialogUtils.DialogButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                hideNavigationBar();
            }
        }));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();

        hideNavigationBar();

        // The screen-dim wake lock is held from creation until onDestroy releases it.
        PowerManager mgr = (PowerManager)getSystemService(Context.POWER_SERVICE);
        mWakeLock = mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "tellenia:power");
        mWakeLock.acquire();

        maximizeBightness();

        // Views must be set up before this call, because the load callback writes into them.
        loadRestaurantInfo();
    }

    @Override
    public void onDestroy() {
        mWakeLock.release();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopNavigationBarTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        hideNavigationBar();
        // The timer runs only while the activity is in the foreground; onPause cancels it.
        startNavigationBarTimer();

        maximizeBightness();
    }

    @Override
    protected void onStart() {
        super.onStart();

        hideNavigationBar();

        maximizeBightness();
    }

    private void setupViews() {
        setContentView(R.layout.merchant_display_mode_activity);

        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);

        cashbackTextView = findViewById(R.id.cashbackTextView);
        cashbackSubstitleTextView = findViewById(R.id.cashbackSubtitleTextView);
        thumbnailView = findViewById(R.id.thumbnailView);
        titleTextView = findViewById(co.tellenia.tellenia.R.id.titleTextView);
        subtitleTextView = findViewById(co.tellenia.tellenia.R.id.subtitleTextView);
    }

    private void startNavigationBarTimer() {
        // Cancels any earlier timer first, so repeated onResume calls never leave two timers
        // running.
        stopNavigationBarTimer();

        navigationBarTimer = new Timer();
        navigationBarTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own background thread, so the view work is handed
                // to ThreadUtils.runInForeground. The first run is after 10 seconds, then every 10
                // seconds.
                ThreadUtils.runInForeground(new Runnable() {
                    @Override
                    public void run() {
                        hideNavigationBar();
                    }
                });
            }
        }, 10000, 10000);
    }

    private void stopNavigationBarTimer() {
        if (navigationBarTimer != null) {
            navigationBarTimer.cancel();
            navigationBarTimer = null;
        }
    }
}
