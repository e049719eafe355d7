/*
 * Declares the typed holder for the merchant sign-up layout: five included sub-bindings (four text
 * inputs and one rounded button) exposed as final fields, plus static factories. The inflate
 * overloads that take no component fill in DataBindingUtil's default component and end in
 * inflateInternal with R.layout.merchant_signup_form. The bind overloads do the same for a view
 * that is already inflated.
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

public abstract class MerchantSignupFormBinding extends ViewDataBinding {
  @NonNull
  public final FormTextInputBinding codeInput;

  @NonNull
  public final FormTextInputBinding confirmPasswordInput;

  @NonNull
  public final FormTextInputBinding emailInput;

  @NonNull
  public final FormTextInputBinding passwordInput;

  @NonNull
  public final FormRoundedButtonBinding signupButton;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks. The subclass chooses
   * which mapped slot goes to each parameter; each field is set once here and never reassigned.
   */
  protected MerchantSignupFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FormTextInputBinding codeInput, FormTextInputBinding confirmPasswordInput,
      FormTextInputBinding emailInput, FormTextInputBinding passwordInput,
      FormRoundedButtonBinding signupButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeInput = codeInput;
    this.confirmPasswordInput = confirmPasswordInput;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.signupButton = signupButton;
  }

  @NonNull
  public static MerchantSignupFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MerchantSignupFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, by way of the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MerchantSignupFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates merchant_signup_form and returns the binding created for it, typed
    // to this class.
    return ViewDataBinding.<MerchantSignupFormBinding>inflateInternal(inflater, R.layout.merchant_signup_form, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MerchantSignupFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MerchantSignupFormBinding>inflateInternal(inflater, R.layout.merchant_signup_form, null, false, component);
  }

  public static MerchantSignupFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MerchantSignupFormBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view inflated from merchant_signup_form. The layout id selects the binding class,
    // and the cast narrows the ViewDataBinding that bind returns.
    return (MerchantSignupFormBinding)bind(component, view, R.layout.merchant_signup_form);
  }
}
