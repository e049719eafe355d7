/*
 * Replacement for BottomNavigationViewEx (com.github.ittianyu:BottomNavigationViewEx is not
 * served): the material BottomNavigationView with the setters TabActivity calls, applied to the
 * item views the material menu view builds (labels' text size, icons' size and top margin, label
 * scaling between the selected and other items, shifting modes).
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationViewEx extends BottomNavigationView {

    private int iconWidthPx = -1;
    private int iconHeightPx = -1;
    private int iconsMarginTopPx = -1;

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text size of every item's labels, in sp. */
    public void setTextSize(float sp) {
        for (BottomNavigationItemView item : itemViews()) {
            for (TextView label : labels(item)) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            }
        }
    }

    /** Size of every item's icon, in dp. */
    public void setIconSize(float widthDp, float heightDp) {
        iconWidthPx = dpToPx(widthDp);
        iconHeightPx = dpToPx(heightDp);
        applyIconLayout();
    }

    /** Distance from an item's top to its icon, in pixels. */
    public void setIconsMarginTop(int marginTopPx) {
        iconsMarginTopPx = marginTopPx;
        applyIconLayout();
    }

    /**
     * Without animation the selected item's label has the same size as the others', so selecting
     * an item does not scale its label.
     */
    public void enableAnimation(boolean enable) {
        if (enable) return;
        for (BottomNavigationItemView item : itemViews()) {
            List<TextView> labels = labels(item);
            float size = 0f;
            for (TextView label : labels) size = Math.max(size, label.getTextSize());
            for (TextView label : labels) label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /** Whether the selected item moves its neighbours sideways. */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** Shifting mode shows only the selected item's label; otherwise every label shows. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The material item views reset their icon's margin whenever the selection changes.
        applyIconLayout();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyIconLayout() {
        for (BottomNavigationItemView item : itemViews()) {
            for (int i = 0; i < item.getChildCount(); i++) {
                View child = item.getChildAt(i);
                if (!(child instanceof ImageView) || !(child.getLayoutParams() instanceof FrameLayout.LayoutParams)) continue;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
                if (iconWidthPx >= 0) params.width = iconWidthPx;
                if (iconHeightPx >= 0) params.height = iconHeightPx;
                if (iconsMarginTopPx >= 0) params.topMargin = iconsMarginTopPx;
            }
        }
    }

    private List<BottomNavigationItemView> itemViews() {
        List<BottomNavigationItemView> items = new ArrayList<BottomNavigationItemView>();
        for (int i = 0; i < getChildCount(); i++) {
            View menuView = getChildAt(i);
            if (!(menuView instanceof ViewGroup)) continue;
            ViewGroup group = (ViewGroup) menuView;
            for (int j = 0; j < group.getChildCount(); j++) {
                if (group.getChildAt(j) instanceof BottomNavigationItemView) {
                    items.add((BottomNavigationItemView) group.getChildAt(j));
                }
            }
        }
        return items;
    }

    private static List<TextView> labels(ViewGroup group) {
        List<TextView> labels = new ArrayList<TextView>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) labels.add((TextView) child);
            else if (child instanceof ViewGroup) labels.addAll(labels((ViewGroup) child));
        }
        return labels;
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
