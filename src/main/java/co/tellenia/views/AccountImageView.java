/*
 * Shows the signed-in user's thumbnail as a circle-cropped image, or a default circle drawable
 * when no user is signed in or no thumbnail URL is set, and opens the settings screen when tapped.
 * The image is refreshed when the view is built, each time it is attached to a window, and on any
 * local sign-in, sign-out or failed-sign-in broadcast. The three receivers are registered on
 * attach and unregistered on detach, so broadcasts reach the view only while it is in a window.
 */
package co.tellenia.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import co.tellenia.R;
import co.tellenia.activities.SettingsActivity;
import co.tellenia.app.TelleniaApp;
import co.tellenia.managers.UserSessionManager;
import co.tellenia.utils.Dimensions;
import co.tellenia.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.progress.PressSpringTouchListener;

public class AccountImageView extends AppCompatImageView {

    /**
     * Constructor
     */
    public AccountImageView(Context context) {
        super(context);

        // Set explicit size
        int size = (int)Dimensions.dpToPx(32f);
        // Only the code-created view forces a 32dp square; the XML constructor leaves sizing to
        // the layout attributes.
        this.setLayoutParams(new ViewGroup.MarginLayoutParams(size, size));

        // Runs after super so the listeners and first image are set on a fully built view.
        this.onViewCreated();
    }
    public AccountImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.onViewCreated();
    }

    /**
     * On View Created
     */
    private void onViewCreated() {

        // Setup view
        this.setOnTouchListener(new PressSpringTouchListener());
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open settings activity
                if (!(getContext() instanceof SettingsActivity)) {
                    getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
                }
            }
        });

        // Update
        this.update();
    }

    /**
     * Update
     */
    private void update() {
        // Get image url (if exists)
        String url = null;
        // The URL stays null when signed out, which leads to the default drawable below.
        if (UserSessionManager.getInstance().isSignedIn()) {
            url = UserSessionManager.getInstance().getUserInfo().getThumbnailUrl();
        }

        // Set image
        if (!StringUtils.isEmpty(url)) {
            // Glide ties the request to the context's lifecycle, and loading into the same view
            // replaces any earlier request for it, so repeated updates do not pile up.
            Glide.with(this.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(this);
        }
        else {
            this.setImageResource(R.drawable.account_default_circle);
        }
    }

    /**
     * On Attached To Window
     */
    @Override
    protected void onAttachedToWindow() {
        // Refreshing here picks up session changes that happened while detached, when the
        // receivers were not registered.
        super.onAttachedToWindow();

        // Update
        this.update();

        // Add observers
        TelleniaApp.getInstance().registerLocalReceiver(didSignInReceiver, new IntentFilter("UserOnSignInEventIntent"));
        TelleniaApp.getInstance().registerLocalReceiver(didSignOutReceiver, new IntentFilter("UserOnSignOutEventIntent"));
        TelleniaApp.getInstance().registerLocalReceiver(failedToSignInReceiver, new IntentFilter("UserFailedToSignInEventIntent"));
    }

    /**
     * On Detached From Window
     */
    @Override
    protected void onDetachedFromWindow() {
        // Each receiver registered on attach is removed here, keeping attach and detach paired.
        super.onDetachedFromWindow();

        // Remove observers
        TelleniaApp.getInstance().unregisterLocalReceiver(didSignInReceiver);
        TelleniaApp.getInstance().unregisterLocalReceiver(didSignOutReceiver);
        TelleniaApp.getInstance().unregisterLocalReceiver(failedToSignInReceiver);
    }

    // Receivers
    private BroadcastReceiver didSignInReceiver = new BroadcastReceiver() {
        // Any of the three session outcomes may change the thumbnail, so each receiver simply
        // re-runs update.
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };
    private BroadcastReceiver didSignOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };
    private BroadcastReceiver failedToSignInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };
}
