/*
 * Declares the public shape of the password sign-in form binding: three text inputs, a text view
 * and a rounded button, each an included child binding held in a final field. The static factories
 * all resolve to inflateInternal or bind for signin_password_form, using the default component
 * unless one is passed. A concrete subclass builds the children and passes them to the protected
 * constructor.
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

public abstract class SigninPasswordFormBinding extends ViewDataBinding {
  @NonNull
  public final FormTextInputBinding confirmPasswordInput;

  @NonNull
  public final FormTextInputBinding emailInput;

  @NonNull
  public final FormTextInputBinding passwordInput;

  @NonNull
  public final FormTextViewBinding resetPasswordTextview;

  @NonNull
  public final FormRoundedButtonBinding signinButton;

  /**
   * The subclass passes children it has already mapped; _localFieldCount goes to the superclass
   * unchanged.
   */
  protected SigninPasswordFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FormTextInputBinding confirmPasswordInput, FormTextInputBinding emailInput,
      FormTextInputBinding passwordInput, FormTextViewBinding resetPasswordTextview,
      FormRoundedButtonBinding signinButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmPasswordInput = confirmPasswordInput;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.resetPasswordTextview = resetPasswordTextview;
    this.signinButton = signinButton;
  }

  @NonNull
  public static SigninPasswordFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SigninPasswordFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SigninPasswordFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SigninPasswordFormBinding>inflateInternal(inflater, R.layout.signin_password_form, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SigninPasswordFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: with no parent and attachToRoot false, the returned root has no layout
    // parameters from a container.
    return ViewDataBinding.<SigninPasswordFormBinding>inflateInternal(inflater, R.layout.signin_password_form, null, false, component);
  }

  public static SigninPasswordFormBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SigninPasswordFormBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the superclass result to this type, so the view must come from signin_password_form.
    return (SigninPasswordFormBinding)bind(component, view, R.layout.signin_password_form);
  }
}
