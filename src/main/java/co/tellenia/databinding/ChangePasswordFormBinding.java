/*
 * Exposes the change_password_form layout as six child bindings: five FormTextInputBinding fields
 * and one FormRoundedButtonBinding, all set once by the constructor. Callers reach each field's
 * own binding instead of raw views. The static inflate overloads inflate
 * R.layout.change_password_form, and the bind overloads wrap a view already inflated from it. The
 * overloads without a component forward the library's default component to the deprecated
 * overloads that do the work.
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

public abstract class ChangePasswordFormBinding extends ViewDataBinding {
  @NonNull
  public final FormTextInputBinding codeInput;

  @NonNull
  public final FormTextInputBinding confirmNewPasswordInput;

  @NonNull
  public final FormTextInputBinding emailInput;

  @NonNull
  public final FormTextInputBinding newPasswordInput;

  @NonNull
  public final FormTextInputBinding oldPasswordInput;

  @NonNull
  public final FormRoundedButtonBinding submitButton;

  /**
   * Children arrive in the order code, confirm, email, new, old, submit. A subclass must keep that
   * order: five of the arguments share one type, so a swap would still compile and quietly put a
   * child in the wrong field.
   */
  protected ChangePasswordFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FormTextInputBinding codeInput, FormTextInputBinding confirmNewPasswordInput,
      FormTextInputBinding emailInput, FormTextInputBinding newPasswordInput,
      FormTextInputBinding oldPasswordInput, FormRoundedButtonBinding submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeInput = codeInput;
    this.confirmNewPasswordInput = confirmNewPasswordInput;
    this.emailInput = emailInput;
    this.newPasswordInput = newPasswordInput;
    this.oldPasswordInput = oldPasswordInput;
    this.submitButton = submitButton;
  }

  /**
   * Inflates without a parent and without attaching, so the caller places the returned root.
   */
  @NonNull
  public static ChangePasswordFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ChangePasswordFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ChangePasswordFormBinding>inflateInternal(inflater, R.layout.change_password_form, null, false, bindingComponent);
  }

  /**
   * When attachToRoot is true, the inflated form is added to root immediately; when false, root
   * only supplies layout parameters.
   */
  @NonNull
  public static ChangePasswordFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ChangePasswordFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ChangePasswordFormBinding>inflateInternal(inflater, R.layout.change_password_form, root, attachToRoot, bindingComponent);
  }

  /**
   * Returns the binding for a view already inflated from change_password_form.
   */
  public static ChangePasswordFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ChangePasswordFormBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ChangePasswordFormBinding)bind(bindingComponent, view, R.layout.change_password_form);
  }
}
