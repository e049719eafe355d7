/*
 * Animates a ProgressBar's value by being the animation itself: each frame, `applyTransformation`
 * sets progress between `startProgress` and `targetProgress` by the interpolated fraction.
 * `animateTo` moves to a clamped target over a time proportional to the distance.
 * `animateFullThen` fills the bar over a given duration, then runs a 300 ms fade and notifies the
 * listener when that ends. Both clear the bar's running animation before reusing this instance.
 */
package app.progress

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

class ProgressAnimation(private val progressBar: ProgressBar, fullDuration: Long) : Animation() {

    private var startProgress = 0
    private var targetProgress = 0
    /**
     * Integer division fixed at construction: 1000 ms over a max of 100 gives 10 ms per unit, and
     * later changes to max do not update it.
     */
    private val durationPerUnit: Long = fullDuration / progressBar.max

    interface AnimationEndListener {
        fun animationEnded()
    }

    override fun applyTransformation(delta: Float, args: Transformation?) {
        super.applyTransformation(delta, args)
        // Example: from 20 to 80 at delta 0.5 sets progress to 50.
        val value = startProgress + (targetProgress - startProgress) * delta
        progressBar.progress = value.toInt()
    }

    fun getProgressBar(): ProgressBar {
        return progressBar
    }

    fun animateTo(progress: Int) {
        // Stops any running animation first, so the start value is taken from where the bar
        // stopped; an end listener left by animateFullThen is dropped before that.
        setAnimationListener(null)
        progressBar.clearAnimation()
        targetProgress = progress
        if (progress < 0) {
            targetProgress = 0
        }
        if (targetProgress > progressBar.max) {
            targetProgress = progressBar.max
        }
        startProgress = progressBar.progress
        // Example: from 30 to 70 at 10 ms per unit lasts 400 ms; no distance gives zero duration.
        duration = Math.abs(targetProgress - startProgress) * durationPerUnit
        progressBar.startAnimation(this)
    }

    fun animateFullThen(duration: Long, listener: AnimationEndListener?) {
        progressBar.clearAnimation()
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // Runs only after the fill ends, starting a fade on the bar; the caller's listener is
            // told only when that fade ends.
            override fun onAnimationEnd(animation: Animation?) {
                val fadeout = AlphaAnimation(1f, 0f)
                fadeout.duration = 300
                fadeout.setAnimationListener(object : AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        listener?.animationEnded()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                getProgressBar().startAnimation(fadeout)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        targetProgress = progressBar.max
        startProgress = progressBar.progress
        this.duration = duration
        progressBar.startAnimation(this)
    }
}
