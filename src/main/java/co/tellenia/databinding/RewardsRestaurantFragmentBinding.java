/*
 * Holds the sixteen views of the rewards_restaurant_fragment layout as final non-null fields of a
 * ViewDataBinding. Several LinearLayout fields act as tappable rows, each with its own title and
 * subtitle text views. There are also image views for a logo and thumbnail inside a
 * ConstraintLayout, text fields for name, description, cashback, address and hours, and
 * earnButton, a plain View. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * this layout id, using DataBindingUtil's default component unless one is given. bind wraps a view
 * already inflated from the layout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;

public abstract class RewardsRestaurantFragmentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout addressButton;

    @NonNull
    public final TextView addressTextView;

    @NonNull
    public final LinearLayout balanceButton;

    @NonNull
    public final TextView balanceSubtitleTextView;

    @NonNull
    public final TextView balanceTextView;

    @NonNull
    public final TextView cashbackTextView;

    @NonNull
    public final TextView descriptionTextView;

    /**
     * Typed as a plain View, so without a cast only View members such as click listeners and
     * visibility are available.
     */
    @NonNull
    public final View earnButton;

    @NonNull
    public final TextView hoursTextView;

    @NonNull
    public final ImageView logoView;

    @NonNull
    public final TextView nameTextView;

    /**
     * Parent of the logo and thumbnail image views in the layout, so changing its visibility
     * affects both.
     */
    @NonNull
    public final ConstraintLayout thumbnailContainer;

    @NonNull
    public final ImageView thumbnailView;

    @NonNull
    public final LinearLayout transactionsButton;

    @NonNull
    public final TextView transactionsSubtitleTextView;

    @NonNull
    public final TextView transactionsTextView;

    /**
     * Sixteen view parameters in alphabetical field order. Many share the TextView or LinearLayout
     * type, so if a caller passes two in swapped positions the code still compiles and the views
     * are silently crossed.
     */
    protected RewardsRestaurantFragmentBinding(Object _bindingComponent, View _root,
                                               int _localFieldCount, LinearLayout addressButton,
                                               TextView addressTextView, LinearLayout balanceButton,
                                               TextView balanceSubtitleTextView,
                                               TextView balanceTextView, TextView cashbackTextView,
                                               TextView descriptionTextView, View earnButton,
                                               TextView hoursTextView, ImageView logoView,
                                               TextView nameTextView,
                                               ConstraintLayout thumbnailContainer,
                                               ImageView thumbnailView,
                                               LinearLayout transactionsButton,
                                               TextView transactionsSubtitleTextView,
                                               TextView transactionsTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressButton = addressButton;
        this.addressTextView = addressTextView;
        this.balanceButton = balanceButton;
        this.balanceSubtitleTextView = balanceSubtitleTextView;
        this.balanceTextView = balanceTextView;
        this.cashbackTextView = cashbackTextView;
        this.descriptionTextView = descriptionTextView;
        this.earnButton = earnButton;
        this.hoursTextView = hoursTextView;
        this.logoView = logoView;
        this.nameTextView = nameTextView;
        this.thumbnailContainer = thumbnailContainer;
        this.thumbnailView = thumbnailView;
        this.transactionsButton = transactionsButton;
        this.transactionsSubtitleTextView = transactionsSubtitleTextView;
        this.transactionsTextView = transactionsTextView;
    }

    @NonNull
    public static RewardsRestaurantFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument overload, which inflates with a null root and no
        // attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RewardsRestaurantFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root,
                                                           boolean attachToRoot) {
        // root supplies layout params; with attachToRoot true the inflated view is also added to
        // root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static RewardsRestaurantFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root,
                                                           boolean attachToRoot,
                                                           @Nullable Object component) {
        // The layout id fixes which XML is inflated; the component is passed through unchanged and
        // may be null.
        return ViewDataBinding.<RewardsRestaurantFragmentBinding>inflateInternal(inflater, R.layout.rewards_restaurant_fragment, root, attachToRoot, component);
    }


    @Deprecated
    @NonNull
    public static RewardsRestaurantFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable Object component) {
        // A null root with false leaves the returned root view without a parent, so the caller
        // must add it to a container.
        return ViewDataBinding.<RewardsRestaurantFragmentBinding>inflateInternal(inflater, R.layout.rewards_restaurant_fragment, null, false, component);
    }


    public static RewardsRestaurantFragmentBinding bind(@NonNull View view) {
        // Uses the default component so callers need not supply one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RewardsRestaurantFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // Succeeds only for a view inflated from rewards_restaurant_fragment, since the lookup is
        // keyed by that layout id.
        return (RewardsRestaurantFragmentBinding)bind(component, view, R.layout.rewards_restaurant_fragment);
    }
}
