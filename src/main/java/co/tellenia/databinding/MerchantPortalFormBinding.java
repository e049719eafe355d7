/*
 * Declares the binding type for the merchant_portal_form layout. It holds final references to four
 * included button bindings, two guidelines, a name TextView and a LinearLayout section. The
 * constructor sets each of these once, from views and bindings a subclass has already located. The
 * button fields are bindings rather than views, so their inner views are reached through each
 * nested binding. Static inflate and bind overloads pass the merchant_portal_form id to
 * ViewDataBinding, and the forms without a component use DataBindingUtil's default component.
 */
package co.tellenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;

public abstract class MerchantPortalFormBinding extends ViewDataBinding {
  @NonNull
  public final FormPlainButtonBinding customersButton;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final TextView nameTextview;

  @NonNull
  public final FormPlainButtonBinding scannerButton;

  @NonNull
  public final LinearLayout signOutSection;

  @NonNull
  public final FormPlainButtonBinding signoutButton;

  @NonNull
  public final FormPlainButtonBinding transactionsButton;

  /**
   * _localFieldCount is forwarded to ViewDataBinding, where it sets how many observable fields the
   * subclass may track.
   */
  protected MerchantPortalFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FormPlainButtonBinding customersButton, Guideline guidelineLeft, Guideline guidelineRight,
      TextView nameTextview, FormPlainButtonBinding scannerButton, LinearLayout signOutSection,
      FormPlainButtonBinding signoutButton, FormPlainButtonBinding transactionsButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customersButton = customersButton;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.nameTextview = nameTextview;
    this.scannerButton = scannerButton;
    this.signOutSection = signOutSection;
    this.signoutButton = signoutButton;
    this.transactionsButton = transactionsButton;
  }

  @NonNull
  public static MerchantPortalFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MerchantPortalFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout
    // parameters.
    return (MerchantPortalFormBinding)ViewDataBinding.inflateInternal(inflater, R.layout.merchant_portal_form, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MerchantPortalFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MerchantPortalFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates the tree detached, with no parent to supply layout parameters.
    return (MerchantPortalFormBinding)ViewDataBinding.inflateInternal(inflater, R.layout.merchant_portal_form, null, false, bindingComponent);
  }

  public static MerchantPortalFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MerchantPortalFormBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from merchant_portal_form.
    return (MerchantPortalFormBinding)bind(bindingComponent, view, R.layout.merchant_portal_form);
  }
}
