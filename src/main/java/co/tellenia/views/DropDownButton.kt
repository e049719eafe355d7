/*
 * Shows a label with a dropdown icon, takes its text, colour and size from the standard text
 * attributes in XML, and forwards clicks to a registered listener. Each constructor inflates the
 * layout and applies the attributes through init. A press shows a mask view, which is hidden again
 * when the touch ends, is cancelled or moves outside. The touch listener always returns false, so
 * normal click handling still runs and calls the listener.
 */
package co.tellenia.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import co.tellenia.R
import co.tellenia.utils.Dimensions

import kotlinx.android.synthetic.main.dropdown_button.view.*

open class DropDownButton : LinearLayout {

    // Used when the XML gives no text size.
    private val defaultTextSize: Float = Dimensions.dpToPx(12f)
    private var listener: DropDownListener? = null

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(attrs)
    }

    protected fun init(attrs: AttributeSet?) {
        View.inflate(context, R.layout.dropdown_button, this)
        if (attrs != null) {
            // Each attribute is read from its own styled array, and each array is recycled right
            // after use.
            val arrayTitle = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
            nameTextView.text = arrayTitle.getString(0)
            arrayTitle.recycle()

            val arrayTextColor = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textColor))
            // When no textColor attribute is set, the view's current default colour is kept.
            nameTextView.setTextColor(
                arrayTextColor.getColor(
                    0, nameTextView.textColors.defaultColor
                )
            )
            arrayTextColor.recycle()

            val arraySize = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textSize))
            // The XML dimension arrives in pixels and is converted to dp before it is assigned.
            nameTextView.textSize = Dimensions.pxToDp(arraySize.getDimension(0, defaultTextSize)).toFloat()
            arraySize.recycle()
        }

        setOnTouchListener { _, event ->
            if (event != null) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> dropdownButtonMaskView.visibility =
                        View.VISIBLE
                    // Up, cancel and outside all hide the mask, so it is cleared whichever way the
                    // gesture ends.
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                        dropdownButtonMaskView.visibility = View.INVISIBLE
                        return@setOnTouchListener false
                    }
                }
            }
            false
        }

        // A click before setListener has been called is ignored.
        setOnClickListener { listener?.dropDownButtonClicked() }
    }

    fun setListener(listener: DropDownListener) {
        this.listener = listener
    }

    fun setTextAlpha(alpha: Float) {
        // An alpha from 0 to 1 is scaled to 0–255 for the text, so 0.5 becomes 127; the icon takes
        // the float directly.
        nameTextView.onSetAlpha((alpha * 255).toInt())
        dropdownIcon.alpha = alpha
    }

    fun setTextStyle(fontFamily: String, style: Int) {
        nameTextView.typeface = Typeface.create(fontFamily, style)
    }

    fun setTitle(text: String) {
        nameTextView.text = text
    }

    interface DropDownListener {
        fun dropDownButtonClicked()
    }
}
