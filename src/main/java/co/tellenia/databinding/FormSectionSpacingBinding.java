/*
 * Gives typed inflate and bind access to the form_section_spacing layout, which has no bound
 * values and no view fields. Each overload without a component argument passes DataBindingUtil's
 * default component to a deprecated overload. That overload calls inflateInternal or the base bind
 * with this layout's id.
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

public abstract class FormSectionSpacingBinding extends ViewDataBinding {
  protected FormSectionSpacingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FormSectionSpacingBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the component overload with a null parent and attachToRoot false, so the
    // caller must add the returned root to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FormSectionSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FormSectionSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FormSectionSpacingBinding>inflateInternal(inflater, R.layout.form_section_spacing, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FormSectionSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FormSectionSpacingBinding>inflateInternal(inflater, R.layout.form_section_spacing, null, false, component);
  }

  public static FormSectionSpacingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FormSectionSpacingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from form_section_spacing.
    return (FormSectionSpacingBinding)bind(component, view, R.layout.form_section_spacing);
  }
}
