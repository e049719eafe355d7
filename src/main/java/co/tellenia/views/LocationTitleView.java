/*
 * A title row holding a text view and a location drop-down button, created through inflate from
 * its layout. The child fields are linked in onFinishInflate, so both getters return null for a
 * view built by a constructor without that layout.
 */
package co.tellenia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import co.tellenia.R;

/**
 * Location Title View
 */
public class LocationTitleView extends LinearLayout {
    private LocationDropDownButton locationDropDownButton;
    private TextView titleTextView;

    /**
     * Constructor
     */
    public LocationTitleView(Context context) {
        super(context);
    }

    /**
     * Constructor
     */
    public LocationTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     */
    public LocationTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflate
     */
    public static LocationTitleView inflate(Context context) {
        // Inflating with no parent means the layout root's own layout_ attributes are not applied,
        // and the cast requires that root to be a LocationTitleView.
        return (LocationTitleView) LayoutInflater.from(context).inflate(R.layout.location_title_view, null);
    }

    public LocationDropDownButton getLocationDropDownButton() {
        return locationDropDownButton;
    }

    public TextView getTitleTextView() {
        return this.titleTextView;
    }

    @Override
    protected void onFinishInflate() {
        // Runs once the layout's children exist, so the lookups below can find them.
        super.onFinishInflate();

        // Link views
        this.titleTextView = this.findViewById(co.tellenia.tellenia.R.id.titleTextView);
        // Both ids resolve through co.tellenia.tellenia.R rather than the co.tellenia.R imported
        // above.
        this.locationDropDownButton = this.findViewById(co.tellenia.tellenia.R.id.locationDropDownButton);
    }
}
