/*
 * Pages through deal cards, sizing its own height to its tallest page and optionally advancing
 * pages on a timer. onMeasure measures the children first and then hands the parent an exact
 * height. The timer field is replaced on each startAutoSwipe and cancelled by stopAutoSwipe and on
 * detach, so a pager removed from its window stops scheduling page changes.
 */
package co.tellenia.views

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

import co.tellenia.R
import co.tellenia.utils.ViewUtil

import java.util.Timer
import java.util.TimerTask

class DealsViewPager : ViewPager {

    /**
     * Created in each constructor so that stopAutoSwipe can cancel it even if auto swipe never
     * started.
     */
    private var timer: Timer

    constructor(context: Context) : super(context) {
        timer = Timer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        timer = Timer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        stopAutoSwipe()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        // A single child is measured with the pager's own width spec and an unbounded height; if
        // it reports zero, the pager height stays 0.
        if (childCount == 1) {
            val firstChild = getChildAt(0)
            firstChild.measure(
                widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            val firstChildHeight = firstChild.measuredHeight
            height = if (firstChildHeight > 0) firstChildHeight else height
        } else {
            // With several children, each one is measured at the window width minus a default
            // margin on both sides; for example, a 1080 px window with a 16 px margin gives 1048
            // px.
            val width = ViewUtil.getWindowWidth(context) - context.resources.getDimension(R.dimen.default_margin) * 2
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.measure(
                    MeasureSpec.makeMeasureSpec(width.toInt(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                val h = child.measuredHeight
                if (h > height) {
                    height = h
                }
            }
        }

        // The tallest measured height becomes an exact height spec, so every page gets the same
        // height.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    fun startAutoSwipe(millisecondDelay: Int) {
        // Cancelling first keeps two timers from advancing pages at once, and a cancelled Timer
        // cannot schedule again, hence the new instance.
        stopAutoSwipe()
        timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, not the main looper, so the page
                // change is posted to the main thread.
                post {
                    val adapter = adapter!!
                    val dataSize = adapter.count
                    // The modulo wraps the last page back to page 0; an adapter with count 0 has no
                    // page to move to.
                    if (dataSize > 0) setCurrentItem((currentItem + 1) % dataSize, true)
                }
            }
        }
        // The first advance comes after one delay and then repeats every delay in milliseconds;
        // fixed-rate scheduling runs late tasks in quick succession to catch up.
        timer.scheduleAtFixedRate(timerTask, millisecondDelay.toLong(), millisecondDelay.toLong())
    }

    fun stopAutoSwipe() {
        timer.cancel()
    }
}
