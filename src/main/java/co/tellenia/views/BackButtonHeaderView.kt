/*
 * A header with a back button whose white background, separator and title fade in as content
 * scrolls, driven by updateViewAlpha. Every constructor runs init, which inflates the layout,
 * hides the title and leaves the separator visible but fully transparent. setTitleText can pin the
 * title at full opacity, and the title's visibility is then left alone when animateTitleText is
 * false.
 */
package co.tellenia.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.progress.PressSpringTouchListener
import co.tellenia.R
import co.tellenia.utils.ColorUtil
import co.tellenia.utils.Dimensions
import co.tellenia.utils.ViewUtil
import kotlinx.android.synthetic.main.backbutton_header_view.view.*

class BackButtonHeaderView : FrameLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Inflating into this view makes the synthetic view references below resolve. Every other
        // method depends on this having run.
        inflate(context, R.layout.backbutton_header_view, this)

        backButton.setOnTouchListener(PressSpringTouchListener())
        titleViewContainer.visibility = View.INVISIBLE
        separaterView.visibility = View.VISIBLE
        // The separator stays VISIBLE with alpha 0 so updateViewAlpha only needs to change its
        // alpha.
        separaterView.alpha = 0f
    }

    // Looked up again on every access rather than cached.
    val backButton: View get() = findViewById<View>(R.id.backButton)

    fun setTitleText(title:String, alwaysShowTitle:Boolean){
        // Without alwaysShowTitle only the text changes, and visibility is left to
        // updateViewAlpha.
        if(alwaysShowTitle){
            titleViewContainer.visibility = View.VISIBLE
            titleViewContainer.onSetAlpha(255)
        }
        titleViewContainer.text = title
    }

    fun setTitleTextColor(color:Int){
        // The argument is a color resource id, resolved through the context.
        titleViewContainer.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setTitleTextSize(size:Float){
        // The size is taken in dp, converted to pixels, and applied as pixels so it is not scaled
        // twice.
        titleViewContainer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimensions.dpToPx(size))
    }

    //~0.7까지 배경 알파 0~100 상승, .7~1.0까지 title 알파 0~100
    fun updateViewAlpha(scrollOffset:Int, animateTitleText:Boolean){
        // The offset is divided by the action bar height, so an offset of 84 against a height of
        // 168 gives 0.5.
        var alphaPercent = scrollOffset.toFloat() / ViewUtil.getActionBarHeight(context)
        if(alphaPercent < 0.7f){
            if(animateTitleText) titleViewContainer.visibility = View.INVISIBLE
            // The background alpha factor is 1.42 times the percentage, which reaches 0.994 at
            // 0.7. At 0.5 it gives 0.71, so white alpha becomes round(181.05) = 181, and the
            // separator alpha becomes 0.5.
            val ratio = 1.42f
            containerLayout.setBackgroundColor(ColorUtil.adjustAlpha(ContextCompat.getColor(context, android.R.color.white), ratio * alphaPercent))
            separaterView.alpha = 1 * alphaPercent
        }else if(alphaPercent >= 0.7 && alphaPercent < 1.0f){
            containerLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
            separaterView.alpha = 1f
            // Rescales 0.7 to 1.0 onto 0 to 1. At 0.85 this gives 0.5, so the title alpha becomes
            // 127.
            val ratio = ((alphaPercent - 0.7f ) / ( 1.0f - 0.7f))
            if(animateTitleText){
                titleViewContainer.visibility = View.VISIBLE
                titleViewContainer.onSetAlpha((255 * ratio).toInt())
            }
        }else{
            // At or past the full height, the background, separator and title are all opaque.
            containerLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
            separaterView.alpha = 1f
            if(animateTitleText){
                titleViewContainer.visibility = View.VISIBLE
                titleViewContainer.onSetAlpha(255)
            }
        }
    }
}
