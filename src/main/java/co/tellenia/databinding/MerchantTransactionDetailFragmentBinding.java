/*
 * Declares typed references to the thirteen views of the merchant transaction detail layout: eight
 * text views, the redemption row, the revert button, container and progress bar, and a thumbnail
 * image. The subclass finds these by id and passes them to the constructor, which stores each one
 * once in a final field. The static inflate and bind overloads resolve to inflateInternal or
 * ViewDataBinding.bind with R.layout.merchant_transaction_detail_fragment, and use
 * DataBindingUtil's default component when none is given.
 */
package co.tellenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;

public abstract class MerchantTransactionDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final TextView cashbackTextView;

  @NonNull
  public final TextView cashbackTitleTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView redemptionTextView;

  @NonNull
  public final LinearLayout redemptionView;

  /**
   * Typed as a LinearLayout, not a button widget, so listeners attach at the View level.
   */
  @NonNull
  public final LinearLayout revertButton;

  @NonNull
  public final FrameLayout revertContainer;

  @NonNull
  public final ProgressBar revertProgressBar;

  @NonNull
  public final TextView revertTextView;

  @NonNull
  public final ImageView thumbnailView;

  /**
   * Receives 0 local fields from the subclass because nothing is observed. Each view argument is
   * stored as given.
   */
  protected MerchantTransactionDetailFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView amountTextView, TextView cashbackTextView,
      TextView cashbackTitleTextView, TextView dateTextView, TextView emailTextView,
      TextView nameTextView, TextView redemptionTextView, LinearLayout redemptionView,
      LinearLayout revertButton, FrameLayout revertContainer, ProgressBar revertProgressBar,
      TextView revertTextView, ImageView thumbnailView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountTextView = amountTextView;
    this.cashbackTextView = cashbackTextView;
    this.cashbackTitleTextView = cashbackTitleTextView;
    this.dateTextView = dateTextView;
    this.emailTextView = emailTextView;
    this.nameTextView = nameTextView;
    this.redemptionTextView = redemptionTextView;
    this.redemptionView = redemptionView;
    this.revertButton = revertButton;
    this.revertContainer = revertContainer;
    this.revertProgressBar = revertProgressBar;
    this.revertTextView = revertTextView;
    this.thumbnailView = thumbnailView;
  }

  @NonNull
  public static MerchantTransactionDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The component-less forms substitute DataBindingUtil.getDefaultComponent() and delegate to
    // the component overloads below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MerchantTransactionDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MerchantTransactionDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MerchantTransactionDetailFragmentBinding>inflateInternal(inflater, R.layout.merchant_transaction_detail_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MerchantTransactionDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller adds the returned root view
    // itself.
    return ViewDataBinding.<MerchantTransactionDetailFragmentBinding>inflateInternal(inflater, R.layout.merchant_transaction_detail_fragment, null, false, component);
  }

  public static MerchantTransactionDetailFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MerchantTransactionDetailFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be a root inflated from this layout; the cast narrows the ViewDataBinding that
    // bind returns.
    return (MerchantTransactionDetailFragmentBinding)bind(component, view, R.layout.merchant_transaction_detail_fragment);
  }
}
