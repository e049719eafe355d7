/*
 * Declares the public shape of the landing sign-in form binding: five included child bindings
 * exposed as final fields, plus static factories that inflate or bind the signin_landing_form
 * layout. Every factory ends in inflateInternal or the superclass bind, using the default
 * component when none is given. A concrete subclass supplies the child bindings through the
 * protected constructor.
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

public abstract class SigninLandingFormBinding extends ViewDataBinding {
  @NonNull
  public final FormRoundedButtonBinding emailButton;

  @NonNull
  public final FormTextInputBinding emailInput;

  @NonNull
  public final FormRoundedButtonBinding facebookButton;

  @NonNull
  public final FormRoundedButtonBinding googleButton;

  @NonNull
  public final FormTextViewBinding termTextview;

  /**
   * Called by the subclass with children it has already mapped; _localFieldCount is the number of
   * change-tracked local fields that the subclass handles.
   */
  protected SigninLandingFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FormRoundedButtonBinding emailButton, FormTextInputBinding emailInput,
      FormRoundedButtonBinding facebookButton, FormRoundedButtonBinding googleButton,
      FormTextViewBinding termTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailButton = emailButton;
    this.emailInput = emailInput;
    this.facebookButton = facebookButton;
    this.googleButton = googleButton;
    this.termTextview = termTextview;
  }

  @NonNull
  public static SigninLandingFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SigninLandingFormBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and attachToRoot is false, so the layout's root comes back detached and
    // without layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SigninLandingFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SigninLandingFormBinding>inflateInternal(inflater, R.layout.signin_landing_form, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SigninLandingFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SigninLandingFormBinding>inflateInternal(inflater, R.layout.signin_landing_form, null, false, component);
  }

  /**
   * Binds an existing view inflated from signin_landing_form, using the default component.
   */
  public static SigninLandingFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SigninLandingFormBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the superclass result to this type, so the view must come from signin_landing_form.
    return (SigninLandingFormBinding)bind(component, view, R.layout.signin_landing_form);
  }
}
