/*
 * Typed entry point for the form_text_separator layout, which binds one nullable String, text, and
 * exposes no view fields. getText returns the last stored value, or null until setText is called.
 * setText itself is abstract, so a concrete subclass must store the value and rebind. The
 * overloads without a component argument pass on DataBindingUtil's default component. Every path
 * ends in inflateInternal or the base bind with the form_text_separator layout id.
 */
package co.tellenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;

public abstract class FormTextSeparatorBinding extends ViewDataBinding {
  @Bindable
  protected String mText;

  /**
   * localFieldCount is the number of observable fields the base class tracks for this binding.
   */
  protected FormTextSeparatorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  @NonNull
  public static FormTextSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FormTextSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FormTextSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FormTextSeparatorBinding>inflateInternal(inflater, R.layout.form_text_separator, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FormTextSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FormTextSeparatorBinding>inflateInternal(inflater, R.layout.form_text_separator, null, false, component);
  }

  public static FormTextSeparatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FormTextSeparatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from form_text_separator.
    return (FormTextSeparatorBinding)bind(component, view, R.layout.form_text_separator);
  }
}
