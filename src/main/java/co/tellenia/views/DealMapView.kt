package co.tellenia.views

import android.content.Context
import android.util.AttributeSet

import co.tellenia.R
import co.tellenia.utils.ViewUtil

import com.google.android.gms.maps.MapView

/**
 * Map whose height is tied to the window width rather than its own measured width.
 */
class DealMapView : MapView {
    private var ratio = 1f

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs!!, defStyleAttr) {
        init(context, attrs)
    }

    protected fun init(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.FixedHeightAspectRatioImageView, 0, 0
        )
        // Reads the first attribute of the image view's styleable as the height-to-width ratio,
        // with a default of 1.
        ratio = array.getFloat(0, 1f)
        array.recycle()
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height is the window width minus default_margin on both sides, times ratio; for example
        // (1080 − 2·48) · 0.5 = 492 px.
        val height =
            ((ViewUtil.getWindowWidth(context) - context.resources.getDimension(R.dimen.default_margin) * 2) * ratio).toInt()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }
}
