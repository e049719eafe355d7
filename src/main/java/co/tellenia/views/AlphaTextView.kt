/*
 * A text view whose alpha is applied by rewriting its text, hint and link colors.
 */
package co.tellenia.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AlphaTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {}
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {}

    /**
     * Maps 0 to 1 onto 0 to 255, so 0.5 gives 127. Values outside that range change nothing and
     * return false.
     */
    fun onSetAlpha(alpha:Float):Boolean{
        return if(alpha >= 0 && alpha <= 1){
            onSetAlpha((255 * alpha).toInt())
        }else{
            false
        }
    }

    /**
     * This is made public so other views can call it directly. Returning true tells View that this
     * view applies the alpha itself.
     */
    public override fun onSetAlpha(alpha: Int): Boolean {
        // Applies alpha to the text, hint and link colors alike.
        setTextColor(textColors.withAlpha(alpha))
        setHintTextColor(hintTextColors?.withAlpha(alpha))
        setLinkTextColor(linkTextColors?.withAlpha(alpha))
        return true
    }
}
