/*
 * Declares the binding type for the form_text_view layout, exposing the nested TextView and a
 * bindable CharSequence. Its static inflate and bind overloads all resolve to ViewDataBinding
 * calls with that layout id. Overloads without a component use DataBindingUtil's default one, and
 * the forms that take a component are deprecated. A concrete subclass must supply setText.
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

public abstract class FormTextViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView textview;

  /**
   * Because it is Bindable, BR.text names this property for notifyPropertyChanged and setVariable.
   */
  @Bindable
  protected CharSequence mText;

  protected FormTextViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textview = textview;
  }

  public abstract void setText(@Nullable CharSequence text);

  @Nullable
  public CharSequence getText() {
    return mText;
  }

  @NonNull
  public static FormTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FormTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // The inflated binding is cast back; with attachToRoot true the view is added to root,
    // otherwise root only supplies layout parameters.
    return (FormTextViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.form_text_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FormTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FormTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, the view is inflated detached and without parent layout parameters.
    return (FormTextViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.form_text_view, null, false, bindingComponent);
  }

  public static FormTextViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FormTextViewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds a view that is already inflated; the cast assumes it came from form_text_view.
    return (FormTextViewBinding)bind(bindingComponent, view, R.layout.form_text_view);
  }
}
