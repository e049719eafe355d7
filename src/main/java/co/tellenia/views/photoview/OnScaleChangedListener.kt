package co.tellenia.views.photoview

/**
 * Told of each step of a pinch on a PhotoView: scaleFactor is the step's factor (above 1 while the
 * fingers spread), also when the scale is already at its minimum or maximum and does not change.
 */
fun interface OnScaleChangedListener {
    fun onScaleChange(scaleFactor: Float, focusX: Float, focusY: Float)
}
