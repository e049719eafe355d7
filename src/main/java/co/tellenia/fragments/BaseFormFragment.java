/*
 * Base for form screens. After the top-bar base inflates the form_fragment content, it inflates
 * the subclass's form layout into that scroll view, ties the top bar to the scroll view with the
 * title always shown, and restyles the title. startLoading and stopLoading toggle a loading state
 * on one button together with a layer that takes taps over the form. Both need onCreateView to
 * have run first, since the layer is looked up there.
 */
package co.tellenia.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import co.tellenia.R;
import co.tellenia.activities.FragmentBasedActivity;
import co.tellenia.views.form.FormRoundedButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseFormFragment<T extends FragmentBasedActivity> extends BaseTopBarFragment {
    protected ScrollView scrollView;
    private FormRoundedButton loadingButton;
    private View formDisableLayer;

    protected void customizeTitleTextView() {
        // Subclasses may override this to replace the 13dip light gray title style.
        getTopbar().getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        getTopbar().getTitleTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.lightGrayColor));
    }


    @Override
    protected int getContentViewId() {
        return R.layout.form_fragment;
    }

    protected abstract @LayoutRes int getFormContentViewId();

    protected T getBaseActivity() {
        return (T)getActivity();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        scrollView = parentView.findViewById(R.id.scrollview);
        // Inflated without a parent, so the view has no layout params until the next line gives it
        // match-parent ones of the FrameLayout type the scroll view uses.
        View formContentview = DataBindingUtil.inflate(inflater, getFormContentViewId(), null, false).getRoot();
        formContentview.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(formContentview);
        getTopbar().setAlwaysShowsTitleView(true);
        getTopbar().attachScrollView(scrollView);
        customizeTitleTextView();
        formDisableLayer = parentView.findViewById(R.id.form_disable_layer);
        // Swallows taps so the form can't be edited while loading
        formDisableLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return parentView;
    }

    public void startLoading(FormRoundedButton button) {
        // The button is remembered so stopLoading can end its spinner; a second call replaces it
        // without stopping the first one.
        loadingButton = button;
        loadingButton.setLoading(true);
        formDisableLayer.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        // Works without a prior startLoading: the button step is skipped and the layer is hidden
        // either way.
        if (loadingButton != null) {
            loadingButton.setLoading(false);
            loadingButton = null;
        }
        formDisableLayer.setVisibility(View.GONE);
    }

}
