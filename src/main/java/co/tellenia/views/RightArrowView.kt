/*
 * Compound row with a title, a description and a right-arrow button, inflated from
 * right_arrow_view into the LinearLayout itself. Taps go to an inner mask view rather than to the
 * layout, and the arrow button gets a press-spring touch listener.
 */
package co.tellenia.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.progress.PressSpringTouchListener

import co.tellenia.R

class RightArrowView: LinearLayout {
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs);
    }

    fun hideMaskView(){
        (findViewById<MaskView>(R.id.rightArrowMaskView)).visibility = GONE
    }

    fun init(attrs: AttributeSet?){
        View.inflate(context, R.layout.right_arrow_view, this)
        findViewById<ImageView>(R.id.rightArrowButton).setOnTouchListener(PressSpringTouchListener())
    }

    fun setDescription(description: String) {
        (findViewById<TextView>(R.id.descriptionTextView)).setText(description)
    }

    /**
     * Attaches the listener to the mask view, not to this layout. After hideMaskView the mask is
     * GONE and receives no touches, so the listener stops firing.
     */
    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        (findViewById<MaskView>(R.id.rightArrowMaskView)).setOnClickListener(onClickListener)
    }

    fun setTitle(title :String){
        (findViewById<TextView>(R.id.titleTextView)).setText(title)
    }
}
