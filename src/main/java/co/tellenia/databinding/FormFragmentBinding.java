/*
 * Binds the form_fragment layout to two public views, a ScrollView and a disable layer, both set
 * once by the constructor. The static inflate overloads inflate R.layout.form_fragment, and the
 * bind overloads wrap a view already inflated from it. The overloads without a binding component
 * forward the library's default component to the deprecated overloads that do the work.
 */
package co.tellenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;

public abstract class FormFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View formDisableLayer;

  @NonNull
  public final ScrollView scrollview;

  /**
   * Subclasses pass the disable layer first and the scroll view second; the parameters are typed
   * View and ScrollView in that order.
   */
  protected FormFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View formDisableLayer, ScrollView scrollview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formDisableLayer = formDisableLayer;
    this.scrollview = scrollview;
  }

  /**
   * Inflates with no parent and no attachment, so the caller adds the returned root.
   */
  @NonNull
  public static FormFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FormFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FormFragmentBinding>inflateInternal(inflater, R.layout.form_fragment, null, false, bindingComponent);
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root at once; when false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static FormFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FormFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FormFragmentBinding>inflateInternal(inflater, R.layout.form_fragment, root, attachToRoot, bindingComponent);
  }

  /**
   * Returns the binding of a view already inflated from form_fragment.
   */
  public static FormFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FormFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FormFragmentBinding)bind(bindingComponent, view, R.layout.form_fragment);
  }
}
