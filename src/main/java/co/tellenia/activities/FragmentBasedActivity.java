/*
 * Base for screens made of one full-screen fragment inside a shared layout that can also hold a
 * banner ad. Subclasses supply the fragment through createFragment, and onCreate adds it under the
 * tag "fragment". The status-bar helpers later find it through getFragment by that same tag, so
 * the helpers work only after onCreate has run and only if the fragment is a BaseTopBarFragment.
 */
package co.tellenia.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import co.tellenia.R;
import co.tellenia.ads.BannerAdsManager;
import co.tellenia.fragments.BaseTopBarFragment;

import org.jetbrains.annotations.Nullable;

public abstract class FragmentBasedActivity extends TelleniaActivity {
    private LinearLayout adViewContainer;
    private boolean translucentMode = false;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_based_activity;
    }

    protected abstract Fragment createFragment();

    protected BaseTopBarFragment getFragment() {
        return (BaseTopBarFragment)getSupportFragmentManager().findFragmentByTag("fragment");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad container is optional in the layout; without it no banner is added.
        adViewContainer =  findViewById(co.tellenia.tellenia.R.id.adViewContainer);
        if (adViewContainer != null) {
            adViewContainer.addView(BannerAdsManager.INSTANCE.getAdView(this));
        }

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The "fragment" tag is what getFragment searches for.
        transaction.add(R.id.container, createFragment(), "fragment");
        transaction.commit();
    }

    protected void setLightStatusBarStyle(final boolean light) {
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        // The light-status-bar flag gives dark icons and exists only from API 23, so older devices
        // always get the flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;  // Dark icons
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    protected void setTranslucentMode(final boolean mode) {
        translucentMode = mode;
        setStatusBarColor(mode ? ContextCompat.getColor(this, android.R.color.transparent) : Color.WHITE);
        // Forwards the mode to the fragment, which throws if no fragment is attached yet.
        getFragment().setTranslucentMode(mode);
    }
}
