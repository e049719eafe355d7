/*
 * Holds the eight views of the rewards_qrcode_activity layout as final non-null fields of a
 * ViewDataBinding. These are text views for a name, an email and a restaurant title and subtitle,
 * image views for a QR code and two thumbnails, and a LinearLayout container. The static inflate
 * overloads route to ViewDataBinding.inflateInternal with that layout id, substituting the default
 * binding component when none is given. bind wraps a view that was already inflated from the
 * layout. Only the protected constructor sets the fields, with views the subclass has looked up.
 */
package co.tellenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;

public abstract class RewardsQrcodeActivityBinding extends ViewDataBinding {
    @NonNull
    public final TextView emailTextView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final ImageView qrcodeImageView;

    @NonNull
    public final LinearLayout redemptionInfoContainer;

    @NonNull
    public final TextView restaurantSubtitleTextView;

    @NonNull
    public final ImageView restaurantThumbnailView;

    @NonNull
    public final TextView restaurantTitleView;

    @NonNull
    public final ImageView thumbnailView;

    /**
     * Parameters follow the field names in alphabetical order, not layout order. Several share the
     * TextView or ImageView type, so if a caller swaps two of them the code still compiles but the
     * views are crossed.
     */
    protected RewardsQrcodeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           TextView emailTextView, TextView nameTextView,
                                           ImageView qrcodeImageView,
                                           LinearLayout redemptionInfoContainer,
                                           TextView restaurantSubtitleTextView,
                                           ImageView restaurantThumbnailView,
                                           TextView restaurantTitleView,
                                           ImageView thumbnailView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailTextView = emailTextView;
        this.nameTextView = nameTextView;
        this.qrcodeImageView = qrcodeImageView;
        this.redemptionInfoContainer = redemptionInfoContainer;
        this.restaurantSubtitleTextView = restaurantSubtitleTextView;
        this.restaurantThumbnailView = restaurantThumbnailView;
        this.restaurantTitleView = restaurantTitleView;
        this.thumbnailView = thumbnailView;
    }

    @NonNull
    public static RewardsQrcodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and leaves the inflated root without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RewardsQrcodeActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout params for the inflated view; when attachToRoot is true the view is
        // also added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static RewardsQrcodeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                       boolean attachToRoot, @Nullable Object component) {
        // The layout id ties this binding to rewards_qrcode_activity; the component is passed
        // through unchanged and may be null.
        return ViewDataBinding.<RewardsQrcodeActivityBinding>inflateInternal(inflater, R.layout.rewards_qrcode_activity, root, attachToRoot, component);
    }


    @Deprecated
    @NonNull
    public static RewardsQrcodeActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable Object component) {
        // Same as the four-argument form with a null root and attachToRoot false.
        return ViewDataBinding.<RewardsQrcodeActivityBinding>inflateInternal(inflater, R.layout.rewards_qrcode_activity, null, false, component);
    }


    public static RewardsQrcodeActivityBinding bind(@NonNull View view) {
        // Delegates with the default component so the caller need not supply one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RewardsQrcodeActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from rewards_qrcode_activity for the cast to succeed, since the
        // lookup is keyed by that layout id.
        return (RewardsQrcodeActivityBinding)bind(component, view, R.layout.rewards_qrcode_activity);
    }
}
