package co.tellenia.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * A WebView that takes part in nested scrolling: a vertical drag is first offered to a nested
 * scrolling parent, then scrolls the page, and what the page cannot take is passed back up.
 */
class NestedScrollWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private var lastY = 0
    /**
     * How far the parent has moved this view during the current gesture; added to each event so
     * the page sees coordinates that do not jump.
     */
    private var nestedOffsetY = 0
    private val consumed = IntArray(2)
    private val offsetInWindow = IntArray(2)

    init {
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val event = MotionEvent.obtain(ev)
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0
        }
        event.offsetLocation(0f, nestedOffsetY.toFloat())
        val y = event.y.toInt()
        val handled: Boolean
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                startNestedScroll(SCROLL_AXIS_VERTICAL)
                handled = super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                var dy = lastY - y
                if (dispatchNestedPreScroll(0, dy, consumed, offsetInWindow)) {
                    dy -= consumed[1]
                    event.offsetLocation(0f, -offsetInWindow[1].toFloat())
                    nestedOffsetY += offsetInWindow[1]
                }
                lastY = y - offsetInWindow[1]
                val oldScrollY = scrollY
                handled = super.onTouchEvent(event)
                val scrolled = scrollY - oldScrollY
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, offsetInWindow)) {
                    lastY -= offsetInWindow[1]
                    nestedOffsetY += offsetInWindow[1]
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                stopNestedScroll()
                handled = super.onTouchEvent(event)
            }
            else -> handled = super.onTouchEvent(event)
        }
        event.recycle()
        return handled
    }
}
