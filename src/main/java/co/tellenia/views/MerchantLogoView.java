/*
 * Shows the signed-in merchant's restaurant logo as a circle-cropped image, or the shared default
 * circle drawable when no merchant is signed in or the logo URL is empty. The image is set when
 * the view is built, again each time it is attached, and on any local merchant sign-in, sign-out
 * or failed-sign-in broadcast. The receivers are registered on attach and removed on detach, so
 * updates from broadcasts arrive only while the view is in a window.
 */
package co.tellenia.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import co.tellenia.R;
import co.tellenia.app.TelleniaApp;
import co.tellenia.managers.MerchantSessionManager;
import co.tellenia.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Merchant Logo View
 */
public class MerchantLogoView extends AppCompatImageView {

    /**
     * Constructor
     */
    public MerchantLogoView(Context context) {
        super(context);
        this.init();
    }
    public MerchantLogoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    /**
     * Init
     */
    private void init() {
        this.update();
    }

    /**
     * Update
     */
    private void update() {
        // Get image url (if exists)
        String url = null;
        if (MerchantSessionManager.getInstance().isSignedIn()) {
            // The merchant and restaurant chain is read only when signed in; otherwise the URL
            // stays null and the default is used.
            url = MerchantSessionManager.getInstance().getMerchant().getRestaurant().getLogoUrl();
        }

        // Set image
        if (!StringUtils.isEmpty(url)) {
            // Loading again into this view replaces any earlier Glide request for it, so repeated
            // updates do not overlap.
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
        // Updating on attach covers session changes missed while detached, since the receivers
        // were unregistered then.
        super.onAttachedToWindow();

        // Update
        this.update();

        // Add observers
        TelleniaApp.getInstance().registerLocalReceiver(didSignInReceiver, new IntentFilter("MerchantDidSignInEventIntent"));
        TelleniaApp.getInstance().registerLocalReceiver(didSignOutReceiver, new IntentFilter("MerchantDidSignOutEventIntent"));
        TelleniaApp.getInstance().registerLocalReceiver(failedToSignInReceiver, new IntentFilter("MerchantFailedToSignInEventIntent"));
    }

    /**
     * On Detached From Window
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Remove observers
        TelleniaApp.getInstance().unregisterLocalReceiver(didSignInReceiver);
        // Removes the same receiver objects added on attach, so registrations stay paired.
        TelleniaApp.getInstance().unregisterLocalReceiver(didSignOutReceiver);
        TelleniaApp.getInstance().unregisterLocalReceiver(failedToSignInReceiver);
    }

    // Receivers
    private BroadcastReceiver didSignInReceiver = new BroadcastReceiver() {
        // Any sign-in outcome may change the logo, so each receiver simply re-runs update.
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
