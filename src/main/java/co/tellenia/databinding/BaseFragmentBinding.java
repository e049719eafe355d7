/*
 * Declares the binding for the base_fragment layout. Three public final view references are set
 * once in the constructor. The static inflate and bind methods turn a layout inflation, or a view
 * already in the tree, into a typed binding. The overloads without a binding component pass the
 * library's default component on to the deprecated overloads, which reach inflateInternal or bind
 * with R.layout.base_fragment.
 */
package co.tellenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;

public abstract class BaseFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentViewContainer;

  @NonNull
  public final View statusBarBackground;

  @NonNull
  public final View topBar;

  /**
   * Subclasses pass the views they have already found in the inflated tree. The last three
   * arguments come in the order container, status bar background, top bar, and a swapped order
   * would put a view in the wrong field.
   */
  protected BaseFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout contentViewContainer, View statusBarBackground, View topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentViewContainer = contentViewContainer;
    this.statusBarBackground = statusBarBackground;
    this.topBar = topBar;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static BaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<BaseFragmentBinding>inflateInternal(inflater, R.layout.base_fragment, null, false, bindingComponent);
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root at once; when false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static BaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static BaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<BaseFragmentBinding>inflateInternal(inflater, R.layout.base_fragment, root, attachToRoot, bindingComponent);
  }

  /**
   * Takes a view already inflated from base_fragment and returns its binding.
   */
  public static BaseFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static BaseFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (BaseFragmentBinding)bind(bindingComponent, view, R.layout.base_fragment);
  }
}
