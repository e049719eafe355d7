package co.tellenia.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.tellenia.R

/**
 * Bar below a deal that leads to the deal's redirect (for example, ordering online): its title
 * above an optional copyright line. The deal screens' layouts make it one action bar tall, the
 * height they reserve for it.
 */
class DealRedirectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTextView: TextView
    private val copyrightTextView: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        if (background == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
        }
        inflate(context, R.layout.deal_redirect_view, this)
        titleTextView = findViewById(R.id.redirectTitleTextView)
        copyrightTextView = findViewById(R.id.redirectCopyrightTextView)
    }

    var titleText: CharSequence?
        get() = titleTextView.text
        set(value) {
            titleTextView.text = value
        }

    /**
     * An empty copyright hides the line.
     */
    fun setupCopyrightView(copyright: String) {
        copyrightTextView.text = copyright
        copyrightTextView.visibility = if (copyright.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The image went back to its fitted size: the bar comes back.
     */
    fun animateImageZoomIn(delay: Int, duration: Int) {
        animateShown(true, delay, duration)
    }

    /**
     * The image is enlarged to the whole screen: the bar makes way for it.
     */
    fun animateImageZoomOut(delay: Int, duration: Int) {
        animateShown(false, delay, duration)
    }
}
