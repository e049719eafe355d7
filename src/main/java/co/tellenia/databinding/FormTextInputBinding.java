/*
 * Typed entry point for the form_text_input layout. It exposes the layout's edit field and hint
 * text view, plus two bindable values, inputType and label. The getters return the last stored
 * value, or null before any setter call. The abstract setters, implemented by
 * FormTextInputBindingImpl, store the value and schedule a rebind. The factories end in
 * inflateInternal or the base bind with the form_text_input layout id, using DataBindingUtil's
 * default component when none is given.
 */
package co.tellenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;

public abstract class FormTextInputBinding extends ViewDataBinding {
  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView hintTextview;

  /**
   * The value is stored boxed, so it may be null; FormTextInputBindingImpl unboxes a null to 0
   * before adding the no-suggestions flag.
   */
  @Bindable
  protected Integer mInputType;

  /**
   * The label is shown in hintTextview, not in the edit field.
   */
  @Bindable
  protected String mLabel;

  protected FormTextInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText, TextView hintTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.hintTextview = hintTextview;
  }

  public abstract void setInputType(@Nullable Integer inputType);

  @Nullable
  public Integer getInputType() {
    return mInputType;
  }

  public abstract void setLabel(@Nullable String label);

  @Nullable
  public String getLabel() {
    return mLabel;
  }

  @NonNull
  public static FormTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FormTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FormTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FormTextInputBinding>inflateInternal(inflater, R.layout.form_text_input, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FormTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FormTextInputBinding>inflateInternal(inflater, R.layout.form_text_input, null, false, component);
  }

  public static FormTextInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FormTextInputBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from form_text_input.
    return (FormTextInputBinding)bind(component, view, R.layout.form_text_input);
  }
}
