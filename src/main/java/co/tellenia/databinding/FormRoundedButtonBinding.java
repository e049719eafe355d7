/*
 * Declares the typed entry point for the form_rounded_button layout: public final references to
 * its five bound views, two bindable values, color and text, and static inflate and bind
 * factories. The getters return the last value stored by a setter, or null before any is set. The
 * setters are abstract, so FormRoundedButtonBindingImpl stores each value and marks it for rebind.
 * Each factory without a component argument passes DataBindingUtil's default component to the
 * deprecated overload that takes one.
 */
package co.tellenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;
import co.tellenia.views.MaskView;

public abstract class FormRoundedButtonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final MaskView formRoundedButtonMaskView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textview;

  /**
   * The value is stored boxed, so it may be null; FormRoundedButtonBindingImpl unboxes a null to 0
   * before tinting.
   */
  @Bindable
  protected Integer mColor;

  @Bindable
  protected String mText;

  protected FormRoundedButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundView, RelativeLayout containerLayout, MaskView formRoundedButtonMaskView,
      ProgressBar progressBar, TextView textview) {
    // The base class is set up first; the final view fields are then assigned once from the views
    // the subclass mapped.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.containerLayout = containerLayout;
    this.formRoundedButtonMaskView = formRoundedButtonMaskView;
    this.progressBar = progressBar;
    this.textview = textview;
  }

  public abstract void setColor(@Nullable Integer color);

  @Nullable
  public Integer getColor() {
    return mColor;
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  @NonNull
  public static FormRoundedButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FormRoundedButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FormRoundedButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates form_rounded_button and returns its binding; with attachToRoot
    // false, root only supplies layout parameters.
    return ViewDataBinding.<FormRoundedButtonBinding>inflateInternal(inflater, R.layout.form_rounded_button, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FormRoundedButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FormRoundedButtonBinding>inflateInternal(inflater, R.layout.form_rounded_button, null, false, component);
  }

  public static FormRoundedButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FormRoundedButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast holds only when the view came from
    // form_rounded_button.
    return (FormRoundedButtonBinding)bind(component, view, R.layout.form_rounded_button);
  }
}
