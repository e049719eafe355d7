/*
 * Base for fragments with a top bar. onCreateView inflates a shared base layout, wires the back
 * button to the activity's back handling, sets the title from getTitle, and inflates the
 * subclass's content layout into the container. setTranslucentMode and setLightBackButtonStyle
 * restyle that structure afterwards and need onCreateView to have run, since the views they touch
 * are found there.
 */
package co.tellenia.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import co.tellenia.R;
import co.tellenia.utils.ViewUtil;
import co.tellenia.views.FragmentTopBar;

public abstract class BaseTopBarFragment extends Fragment {
    private RelativeLayout rootView;
    private FragmentTopBar topbar;
    private RelativeLayout contentViewContainer;
    private View statusBarBackground;
    private View contentView;

    public RelativeLayout getContentViewContainer() { return contentViewContainer; }

    public FragmentTopBar getTopbar() { return topbar; }

    protected abstract @LayoutRes int getContentViewId();

    /**
     * An empty title by default; subclasses override this to fill the bar's title text.
     */
    protected String getTitle() { return ""; }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.base_fragment, null, false);
        rootView = (RelativeLayout) binding.getRoot();
        contentViewContainer = rootView.findViewById(R.id.contentViewContainer);
        statusBarBackground = rootView.findViewById(R.id.statusBarBackground);
        topbar = rootView.findViewById(R.id.top_bar);
        topbar.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        getTopbar().getTitleTextView().setText(getTitle());

        // Inflating against the container without attaching gives the content layout params of the
        // container's type. The view is then added once, explicitly.
        ViewDataBinding contentBinding = DataBindingUtil.inflate(inflater, getContentViewId(), contentViewContainer, false);
        contentView = contentBinding.getRoot();
        contentViewContainer.addView(contentView);

        return binding.getRoot();
    }

    public void setTranslucentMode(boolean shouldSetTranslucentMode) {
        RelativeLayout.LayoutParams contentContainerLayoutParams = (RelativeLayout.LayoutParams) contentViewContainer.getLayoutParams();
        RelativeLayout.LayoutParams statusBackgroundLayoutParams = (RelativeLayout.LayoutParams) statusBarBackground.getLayoutParams();
        // In translucent mode the bar background is hidden, the below-bar rule is cleared with
        // anchor 0 so content starts at the top, and the status bar strip takes the status bar's
        // height. Otherwise the content sits below the bar and the strip collapses to zero height.
        if (shouldSetTranslucentMode) {
            topbar.getBackgroundView().setVisibility(View.GONE);
            contentContainerLayoutParams.addRule(RelativeLayout.BELOW, 0);
            statusBackgroundLayoutParams.height = ViewUtil.getStatusBarHeight(getActivity());
        } else {
            topbar.getBackgroundView().setVisibility(View.VISIBLE);
            contentContainerLayoutParams.addRule(RelativeLayout.BELOW, R.id.top_bar);
            statusBackgroundLayoutParams.height = 0;
        }

        // Setting the params back makes both views lay out again with the changed rules and
        // height.
        contentViewContainer.setLayoutParams(contentContainerLayoutParams);
        statusBarBackground.setLayoutParams(statusBackgroundLayoutParams);
    }

    public void setLightBackButtonStyle(boolean isLightColor) {
        // True gives a black back button, and false a white one.
        int backButtonColor = isLightColor ? Color.BLACK : Color.WHITE;
        getTopbar().setBackButtonColor(backButtonColor);
    }

}
