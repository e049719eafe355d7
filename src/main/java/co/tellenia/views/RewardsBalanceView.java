/*
 * A row with a single text view for the rewards balance, created through inflate from its layout.
 * The text view is linked in onFinishInflate, so getTextView returns null for a view built by a
 * constructor without that layout.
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
 * Rewards Balance View
 */
public class RewardsBalanceView extends LinearLayout {

    private TextView textView;

    /**
     * Constructor
     */
    public RewardsBalanceView(Context context) {
        super(context);
    }

    /**
     * Constructor
     */
    public RewardsBalanceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflate
     */
    public static RewardsBalanceView inflate(Context context) {
        // Inflating with no parent skips the root's layout_ attributes, and the cast requires the
        // layout root to be a RewardsBalanceView.
        return (RewardsBalanceView) LayoutInflater.from(context).inflate(R.layout.rewards_balance_view, null);
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the children are inflated, so the id lookup below can find the text view.
        super.onFinishInflate();

        // Link views
        this.textView = this.findViewById(R.id.textView);
    }
}
