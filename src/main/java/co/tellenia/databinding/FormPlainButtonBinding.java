/*
 * Declares the binding for form_plain_button: one TextView reference plus three bindable values, a
 * separator-hiding switch, a highlight switch and a nullable text. The getters read the protected
 * fields directly. The setters are abstract, so a concrete binding decides how a new value is
 * stored and when a rebind is requested. The static inflate and bind overloads work as in the
 * other form bindings, inflating or binding R.layout.form_plain_button, with the component-less
 * overloads passing the default component on.
 */
package co.tellenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;

public abstract class FormPlainButtonBinding extends ViewDataBinding {
  /**
   * The fields are protected so a concrete binding can write them in its setters. Until then they
   * hold the Java defaults: false, false and null.
   */
  @Bindable
  protected boolean mHideSeparator;

  @Bindable
  protected boolean mHighlighted;

  @Bindable
  protected String mText;

  @NonNull
  public final TextView textview;

  /**
   * The TextView is the only view reference; it is set once and never reassigned.
   */
  protected FormPlainButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textview = textview;
  }

  /**
   * getHideSeparator reads mHideSeparator, which stays false until a setter writes it.
   */
  public abstract void setHideSeparator(boolean hideSeparator);

  public boolean getHideSeparator() {
    return mHideSeparator;
  }

  /**
   * getHighlighted reads mHighlighted, which stays false until a setter writes it.
   */
  public abstract void setHighlighted(boolean highlighted);

  public boolean getHighlighted() {
    return mHighlighted;
  }

  /**
   * text may be null; getText returns mText, which is null until a setter writes it.
   */
  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds the returned root.
   */
  @NonNull
  public static FormPlainButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FormPlainButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FormPlainButtonBinding>inflateInternal(inflater, R.layout.form_plain_button, null, false, bindingComponent);
  }

  /**
   * When attachToRoot is true, the button is added to root at once.
   */
  @NonNull
  public static FormPlainButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FormPlainButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FormPlainButtonBinding>inflateInternal(inflater, R.layout.form_plain_button, root, attachToRoot, bindingComponent);
  }

  /**
   * Returns the binding for a view already inflated from form_plain_button.
   */
  public static FormPlainButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FormPlainButtonBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FormPlainButtonBinding)bind(bindingComponent, view, R.layout.form_plain_button);
  }
}
