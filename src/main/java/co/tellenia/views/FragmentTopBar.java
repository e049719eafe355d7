/*
 * A top bar with a back button, a title container, left and right item slots and a background view
 * that fades in as an attached list or scroll view scrolls. The background, and the title when it
 * is not always shown, reach full opacity once the content has scrolled one action-bar height.
 * Child views are looked up in onFinishInflate, so the bar must be inflated from a layout with
 * those ids before any other method is called.
 */
package co.tellenia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.tellenia.tellenia.R;
import co.tellenia.utils.Dimensions;
import co.tellenia.utils.ViewUtil;

import app.progress.PressSpringTouchListener;

/**
 * Fragment Top Bar
 */
public class FragmentTopBar extends RelativeLayout {

    // Left
    private RelativeLayout leftContainer;
    private ImageView backButton;

    // Center
    private RelativeLayout titleViewContainer;
    private TextView titleTextView;

    // Right
    private RelativeLayout rightContainer;

    // Layout
    private View backgroundView;
    /**
     * When true the title stays fully opaque; when false it fades in together with the background.
     */
    private boolean alwaysShowsTitleView = true;

    // Scrolling
    private int overallYOffset = 0;

    /**
     * Constructor
     */
    public FragmentTopBar(Context context) {
        super(context);
    }

    /**
     * Constructor
     */
    public FragmentTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     */
    public FragmentTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Update View Alpha
     */
    private void updateViewAlpha(int totalYOffset) {
        // For example with an action-bar height of 168px an offset of 84 gives 0.5, and any offset
        // of 168 or more is capped at 1.
        float ratio = Math.min((float)totalYOffset / (float)ViewUtil.getActionBarHeight(this.getContext()), 1f);
        // The flag is read on every call, so changing it takes effect on the next scroll.
        this.titleViewContainer.setAlpha((!this.alwaysShowsTitleView) ? ratio : 1f);
        this.backgroundView.setAlpha(ratio);
    }

    /**
     * Attach Recycler View
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        // Set initial title alpha
        this.titleViewContainer.setAlpha((this.alwaysShowsTitleView) ? 1f : 0f);

        // Add scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // RecyclerView reports only deltas, so the absolute offset is rebuilt by summing
                // dy, counted from 0 at the position the list had when attached.
                FragmentTopBar.this.overallYOffset += dy;
                updateViewAlpha(FragmentTopBar.this.overallYOffset);
            }
        });
    }

    /**
     * Attach Scroll View
     */
    public void attachScrollView(final ScrollView scrollView) {
        // Set initial title alpha
        this.titleViewContainer.setAlpha((this.alwaysShowsTitleView) ? 1f : 0f);

        // Update alpha on scroll
        final ViewTreeObserver.OnScrollChangedListener listener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // A ScrollView reports its absolute position, so no running sum is kept here.
                int totalYOffset = scrollView.getScrollY();
                updateViewAlpha(totalYOffset);
            }
        };
        // Registers right away so scrolling is tracked before any later attach event.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(listener);
        // The window's observer holds the listener only while the scroll view is in the window;
        // on attach it is taken out first, so it is never there twice.
        scrollView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.getViewTreeObserver().removeOnScrollChangedListener(listener);
                view.getViewTreeObserver().addOnScrollChangedListener(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                view.getViewTreeObserver().removeOnScrollChangedListener(listener);
            }
        });
    }

    public View getBackgroundView() {
        return this.backgroundView;
    }

    public TextView getTitleTextView() { return this.titleTextView; }

    @Override
    protected void onFinishInflate() {
        // All child fields stay null until this runs, which is why the setters need the bar to
        // have been inflated first.
        super.onFinishInflate();

        // Left
        this.backButton = findViewById(R.id.backButton);

        // Title
        this.titleViewContainer = findViewById(R.id.titleViewContainer);
        this.titleTextView = findViewById(R.id.titleTextView);

        // Rest
        this.backgroundView = findViewById(co.tellenia.R.id.backgroundView);
        this.leftContainer = findViewById(co.tellenia.R.id.leftContainer);
        this.rightContainer = findViewById(co.tellenia.R.id.rightContainer);

        // Setup views
        this.backButton.setOnTouchListener(new PressSpringTouchListener());
        // Starts transparent to match a scroll offset of 0.
        this.backgroundView.setAlpha(0f);
    }

    public void setAlwaysShowsTitleView(boolean alwaysShowsTitleView) {
        this.alwaysShowsTitleView = alwaysShowsTitleView;
        // Applies the new title alpha at once rather than waiting for the next scroll.
        this.titleViewContainer.setAlpha((alwaysShowsTitleView) ? 1f : 0f);
    }

    public void setBackButtonClickListener(View.OnClickListener listener) {
        this.backButton.setOnClickListener(listener);
    }

    public void setBackButtonColor(int color) {
        this.backButton.setColorFilter(color);
    }

    public void setLeftItemView(View view) {
        // Only width and height are kept from the view's own params; its margins and rules are
        // replaced.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (view.getLayoutParams() != null) {
            params.width = view.getLayoutParams().width;
            params.height = view.getLayoutParams().height;
        }
        params.addRule(CENTER_VERTICAL);
        params.leftMargin = (int)Dimensions.dpToPx(15);
        view.setLayoutParams(params);
        // Views are appended, so repeated calls stack several items in the left container.
        this.leftContainer.addView(view);

        // Hide back button
        this.backButton.setVisibility(GONE);
    }

    public void setRightItemView(View view) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (view.getLayoutParams() != null) {
            params.width = view.getLayoutParams().width;
            params.height = view.getLayoutParams().height;
        }
        params.addRule(CENTER_VERTICAL);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = (int)Dimensions.dpToPx(15);
        view.setLayoutParams(params);
        // Like the left slot this appends, with the item right-aligned and given a 15dp right
        // margin.
        this.rightContainer.addView(view);
    }

    public void setRightItemWidth(int width) {
        ViewGroup.LayoutParams params = this.rightContainer.getLayoutParams();
        // The width argument is in dp; for example 60 is converted through dpToPx before being set
        // on the container.
        params.width = (int)Dimensions.dpToPx(width);
        this.rightContainer.setLayoutParams(params);
    }

    public void setTitleView(View view) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (view.getLayoutParams() != null) {
            // Only the height is copied; the width stays WRAP_CONTENT so the view can be centred
            // horizontally.
            params.height = view.getLayoutParams().height;
        }
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(CENTER_VERTICAL);
        view.setLayoutParams(params);
        // Clears the container first, so each call replaces the previous title view.
        this.titleViewContainer.removeAllViews();
        this.titleViewContainer.addView(view);
    }
}
