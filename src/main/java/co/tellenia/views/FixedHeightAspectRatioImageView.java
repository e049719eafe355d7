/*
 * Sizes an image view to its available width and derives its height as that width times a ratio,
 * both measured as exact. The ratio comes from the view's styled attributes, defaulting to 1 for a
 * square, and can be changed with setRatio. The code-only constructor skips init, so the ratio
 * stays 0 there and the measured height is 0 until setRatio is called.
 */
package co.tellenia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import co.tellenia.R;

/**
 * Fixed Height Aspect Ratio Image View
 */
public class FixedHeightAspectRatioImageView extends AppCompatImageView {
    private float ratio;

    /**
     * Constructor
     */
    public FixedHeightAspectRatioImageView(Context context) {
        super(context);
    }

    /**
     * Constructor
     */
    public FixedHeightAspectRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    /**
     * Constructor
     */
    public FixedHeightAspectRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    public float getRatio() {
        return ratio;
    }

    protected void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedHeightAspectRatioImageView, 0, 0);
        // Reads the first attribute of the styleable; a missing value gives 1.
        this.ratio = a.getFloat(0, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example a width of 300px with ratio 0.75 gives a height of 225px; the cast truncates
        // any fraction.
        int height = (int) (width * this.ratio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Changes only the field, so the new ratio applies on the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
