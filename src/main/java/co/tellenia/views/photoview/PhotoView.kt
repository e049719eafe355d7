package co.tellenia.views.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView whose image can be zoomed by pinching and tapping and moved by dragging. The scale
 * type places the image in the view at scale 1; the attacher's matrix zooms and pans from there.
 */
class PhotoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    /**
     * Created on first use, which may be while ImageView's constructor applies the src or
     * scaleType attributes, before this class's own initialisers have run.
     */
    private lateinit var photoAttacher: PhotoViewAttacher

    val attacher: PhotoViewAttacher
        get() {
            if (!::photoAttacher.isInitialized) {
                photoAttacher = PhotoViewAttacher(this)
            }
            return photoAttacher
        }

    init {
        attacher.update(true)
    }

    override fun setScaleType(scaleType: ScaleType) {
        attacher.scaleType = scaleType
    }

    override fun getScaleType(): ScaleType {
        return attacher.scaleType
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        attacher.update(true)
    }

    /**
     * A new size refits the image but keeps the user's zoom.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        attacher.update(false)
    }

    internal fun applyDrawMatrix(matrix: Matrix) {
        super.setScaleType(ScaleType.MATRIX)
        imageMatrix = matrix
    }
}
