package co.tellenia.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.content.ContextCompat

/**
 * Transparent white overlay that fades to half opacity while pressed, giving touch feedback to the
 * view beneath it.
 */
class MaskView : android.view.View {
    constructor (context: Context):super(context){
      this.init()
    }

    constructor (context: Context, attrs: AttributeSet?):super(context,attrs){
        this.init()
    }

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr:Int):super(context,attrs,defStyleAttr){
        this.init()
    }

    fun init(){
        this.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        setAlpha(0.0f)
        this.setOnTouchListener(object :OnTouchListener{
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                AnimateByMotionEvent(motionEvent)
                // Returning false leaves the touch unconsumed, so click handling still runs.
                return false
            }
        })
    }

    fun AnimateByMotionEvent(motionEvent:MotionEvent?) {
        if (motionEvent==null){
            return
        }
        // A real touch event forces the release fade even if the alpha still reads 0.
        AnimateByMotionEvent(motionEvent.getAction(),true)
    }

    /**
     * Without forceAnimate, a release fades only when the view alpha is above 0, which avoids a
     * flash on an unpressed mask. Other actions, such as MOVE, do nothing.
     */
    fun AnimateByMotionEvent(motionEvent:Int,forceAnimate:Boolean=false) {
        var fadeAnimation= AlphaAnimation(0.0f, 0.5f)
        var isFading = false
        // alpha the mask keeps once the animation has finished
        var endAlpha = 0.0f
        when(motionEvent){
            MotionEvent.ACTION_DOWN->{
                fadeAnimation= AlphaAnimation(0.0f, 0.5f)
                fadeAnimation.setDuration(200)
                // An AlphaAnimation does not change the view's alpha property, so the final value
                // is applied in onAnimationEnd; the property is 1 while a fade runs.
                endAlpha = 0.5f
                isFading=true
            }
            MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL,MotionEvent.ACTION_OUTSIDE->{
                fadeAnimation= AlphaAnimation(0.5f, 0.0f)
                fadeAnimation.setDuration(200)
                endAlpha = 0.0f
                // After ACTION_DOWN the property is 1 while the 200 ms fade runs, so an early
                // release also fades.
                if (this.getAlpha() > 0.0f || forceAnimate == true)
                    isFading=true
            }
            else->{}
        }

        if (isFading==true) {
            fadeAnimation.setAnimationListener(object :Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    setAlpha(endAlpha)
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })

            // The animation's alpha is multiplied by the view's, which must not stay 0.
            setAlpha(1.0f)
            this.startAnimation(fadeAnimation)
        }
    }

    override fun performClick(): Boolean {
        // Always reports the click as handled, whatever the superclass returns.
        super.performClick()
        return true
    }
}
