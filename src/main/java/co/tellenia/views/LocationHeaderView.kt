package co.tellenia.views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.progress.PressSpringTouchListener
import app.progress.ProgressAnimation
import co.tellenia.R
import co.tellenia.activities.TelleniaActivity
import co.tellenia.utils.ViewUtil

/**
 * Header bar over a list, a deal or a web page: a left button (hidden until given an image), a
 * title (hidden until given text) above the location button, a right button (the sort image until
 * given another), and a progress line.
 * The location button shows the saved location's street and opens the add-address screen until a
 * caller replaces its text or click listener. The background fades in as the content scrolls.
 */
class LocationHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val LEFT_BUTTON2 = 1
        const val LOCATION_BUTTON = 2
        const val RIGHT_BUTTON = 3
    }

    private val backgroundView: View
    private val separatorView: View
    private val leftButton: ImageView
    private val middleContainer: View
    private val titleTextView: TextView
    private val locationButton: LocationDropDownButton
    private val rightButton: ImageView
    private val progressBar: ProgressBar
    private var progressAnimation: ProgressAnimation? = null

    /**
     * True from startLoading until stopLoading.
     */
    var isLoading = false
        private set

    init {
        inflate(context, R.layout.location_header_view, this)
        backgroundView = findViewById(R.id.headerBackgroundView)
        separatorView = findViewById(R.id.headerSeparatorView)
        leftButton = findViewById(R.id.headerLeftButton)
        middleContainer = findViewById(R.id.headerMiddleContainer)
        titleTextView = findViewById(R.id.headerTitleTextView)
        locationButton = findViewById(R.id.headerLocationButton)
        rightButton = findViewById(R.id.headerRightButton)
        progressBar = findViewById(R.id.headerProgressBar)
        leftButton.setOnTouchListener(PressSpringTouchListener())
        rightButton.setOnTouchListener(PressSpringTouchListener())
    }

    private fun buttonView(button: Int): View = when (button) {
        LEFT_BUTTON2 -> leftButton
        LOCATION_BUTTON -> locationButton
        else -> rightButton
    }

    /**
     * Also shows the button; the location button has no image, so it is left as it is.
     */
    fun setButtonImageResource(button: Int, resId: Int) {
        val view = buttonView(button)
        if (view is ImageView) {
            view.setImageResource(resId)
            view.visibility = View.VISIBLE
        }
    }

    /**
     * For the location button this replaces its default action of opening the add-address screen.
     */
    fun setButtonOnClickListener(button: Int, listener: View.OnClickListener?) {
        buttonView(button).setOnClickListener(listener)
    }

    fun setButtonVisiability(button: Int, visibility: Int) {
        buttonView(button).visibility = visibility
    }

    fun tintToWhite(button: Int) {
        (buttonView(button) as? ImageView)?.setColorFilter(Color.WHITE)
    }

    /**
     * Brings back the buttons and the middle views, undoing animateMiddleViewsHiding.
     */
    fun showAllViews() {
        for (view in listOf(leftButton, middleContainer, rightButton)) {
            view.animate().cancel()
            view.alpha = 1f
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the location button's text from being replaced by the current street.
     */
    fun stopUpdateLocation() {
        locationButton.stopUpdateLocation()
    }

    fun setLocationButtonText(text: String) {
        locationButton.setTitle(text)
    }

    /**
     * An empty title hides the title line.
     */
    fun setTitleViewText(text: String) {
        titleTextView.text = text
        titleTextView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Shows the progress line from 0; fullDurationMs is the time the line takes to move from 0 to
     * 100, so each setProgress call animates at that pace.
     */
    fun startLoading(fullDurationMs: Int) {
        isLoading = true
        progressBar.clearAnimation()
        progressBar.progress = 0
        progressBar.visibility = View.VISIBLE
        progressAnimation = ProgressAnimation(progressBar, fullDurationMs.toLong())
    }

    /**
     * Moves the line to the given percentage; ignored while not loading.
     */
    fun setProgress(percentage: Int) {
        if (isLoading) {
            progressAnimation?.animateTo(percentage)
        }
    }

    /**
     * Fills the line, fades it out and hides it. A startLoading call before the fade ends keeps the
     * line shown.
     */
    fun stopLoading() {
        val animation = progressAnimation ?: return
        isLoading = false
        progressAnimation = null
        animation.animateFullThen(300, object : ProgressAnimation.AnimationEndListener {
            override fun animationEnded() {
                if (!isLoading) {
                    progressBar.visibility = View.INVISIBLE
                    progressBar.progress = 0
                }
            }
        })
    }

    /**
     * The background and the bottom separator fade in over the first action bar height of
     * scrolling: 0 is transparent, half an action bar is half opaque.
     */
    fun updateViewAlpha(offset: Int) {
        val actionBarHeight = ViewUtil.getActionBarHeight(context)
        val alpha = if (actionBarHeight > 0) (offset.toFloat() / actionBarHeight).coerceIn(0f, 1f) else 1f
        backgroundView.alpha = alpha
        separatorView.alpha = alpha
    }

    /**
     * Fades out the title and location button after delay ms over duration ms, leaving the side
     * buttons.
     */
    fun animateMiddleViewsHiding(delay: Int, duration: Int) {
        middleContainer.animateShown(false, delay, duration)
    }

    /**
     * The image went back to its fitted size: the header and the status bar come back.
     */
    fun animateImageZoomIn(activity: Activity, delay: Int, duration: Int) {
        (activity as? TelleniaActivity)?.hideStatusBar(true)
        animateShown(true, delay, duration)
    }

    /**
     * The image is enlarged to the whole screen: the header and the status bar make way for it.
     */
    fun animateImageZoomOut(activity: Activity, delay: Int, duration: Int) {
        (activity as? TelleniaActivity)?.hideStatusBar(false)
        animateShown(false, delay, duration)
    }
}

/**
 * Fades the view in or out after delay ms over duration ms; a faded-out view ends INVISIBLE, so it
 * takes no touches.
 */
internal fun View.animateShown(show: Boolean, delay: Int, duration: Int) {
    animate().cancel()
    if (show) {
        visibility = View.VISIBLE
    }
    animate().alpha(if (show) 1f else 0f)
        .setStartDelay(delay.toLong())
        .setDuration(duration.toLong())
        .withEndAction {
            if (!show) {
                visibility = View.INVISIBLE
            }
        }
        .start()
}
