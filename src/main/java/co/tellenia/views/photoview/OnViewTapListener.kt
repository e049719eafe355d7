package co.tellenia.views.photoview

import android.view.View

/**
 * Told of each single or double tap on a PhotoView, with the tap position in the view and what the
 * tap did to the image's scale.
 */
fun interface OnViewTapListener {
    fun onViewTap(view: View?, x: Float, y: Float, scaleAction: SCALEACTION, tapType: TAPTYPE)

    /**
     * ZOOMOUT: the tap enlarged the image beyond its fitted size, so it grows out of its frame.
     * ZOOMIN: the tap brought the image back in to its fitted (minimum) size. NONE: the scale was
     * left as it was, because auto scale is off for that kind of tap.
     */
    enum class SCALEACTION {
        ZOOMIN, ZOOMOUT, NONE
    }

    enum class TAPTYPE {
        SINGLE, DOUBLE
    }
}
