/*
 * Declares the binding type for the merchant_signin_form layout, exposing six nested bindings:
 * three rounded buttons, two text inputs for email and password, and a FormTextViewBinding held as
 * resetPasswordTextview. Every field is final and is set once by the constructor from bindings a
 * subclass has already located. The static inflate and bind overloads all resolve to
 * ViewDataBinding calls with the merchant_signin_form id. They use DataBindingUtil's default
 * component unless a deprecated form is given one.
 */
package co.tellenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;

public abstract class MerchantSigninFormBinding extends ViewDataBinding {
  @NonNull
  public final FormRoundedButtonBinding displayModeButton;

  @NonNull
  public final FormTextInputBinding emailInput;

  @NonNull
  public final FormTextInputBinding passwordInput;

  /**
   * Because this is a FormTextViewBinding, its text is set through setText on the nested binding
   * rather than on a raw TextView.
   */
  @NonNull
  public final FormTextViewBinding resetPasswordTextview;

  @NonNull
  public final FormRoundedButtonBinding signinButton;

  @NonNull
  public final FormRoundedButtonBinding signupButton;

  /**
   * The local field count goes straight to ViewDataBinding, and the nested bindings are only
   * stored here.
   */
  protected MerchantSigninFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FormRoundedButtonBinding displayModeButton, FormTextInputBinding emailInput,
      FormTextInputBinding passwordInput, FormTextViewBinding resetPasswordTextview,
      FormRoundedButtonBinding signinButton, FormRoundedButtonBinding signupButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.displayModeButton = displayModeButton;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.resetPasswordTextview = resetPasswordTextview;
    this.signinButton = signinButton;
    this.signupButton = signupButton;
  }

  @NonNull
  public static MerchantSigninFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MerchantSigninFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return (MerchantSigninFormBinding)ViewDataBinding.inflateInternal(inflater, R.layout.merchant_signin_form, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MerchantSigninFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MerchantSigninFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates the tree detached, with no parent layout parameters.
    return (MerchantSigninFormBinding)ViewDataBinding.inflateInternal(inflater, R.layout.merchant_signin_form, null, false, bindingComponent);
  }

  public static MerchantSigninFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MerchantSigninFormBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from merchant_signin_form.
    return (MerchantSigninFormBinding)bind(bindingComponent, view, R.layout.merchant_signin_form);
  }
}
