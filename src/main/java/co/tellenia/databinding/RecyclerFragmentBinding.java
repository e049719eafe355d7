/*
 * Exposes the two views of the recycler_fragment layout, a RecyclerView and a SwipeRefreshLayout,
 * as final non-null fields of a ViewDataBinding. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, filling in DataBindingUtil's default
 * component when none is passed. The bind overloads wrap a view that was already inflated from the
 * layout. A subclass looks the views up and hands them to the protected constructor, which is the
 * only place the fields are set.
 */
package co.tellenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.tellenia.R;

public abstract class RecyclerFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The views arrive already resolved by the subclass; the constructor only stores them, so they
     * stay the same for the binding's lifetime.
     */
    protected RecyclerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @NonNull
    public static RecyclerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the two-argument overload, which inflates with a null root and attachToRoot
        // false, so the new root view has no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing root lets the inflated view take layout params from that parent even when
        // attachToRoot is false.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static RecyclerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RecyclerFragmentBinding>inflateInternal(inflater, R.layout.recycler_fragment, root, attachToRoot, component);
    }


    @Deprecated
    @NonNull
    public static RecyclerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null root and false, the caller must add the returned binding's root view to a
        // parent itself.
        return ViewDataBinding.<RecyclerFragmentBinding>inflateInternal(inflater, R.layout.recycler_fragment, null, false, component);
    }


    public static RecyclerFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RecyclerFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view was inflated from recycler_fragment, since the lookup is
        // keyed by that layout id.
        return (RecyclerFragmentBinding)bind(component, view, R.layout.recycler_fragment);
    }
}
