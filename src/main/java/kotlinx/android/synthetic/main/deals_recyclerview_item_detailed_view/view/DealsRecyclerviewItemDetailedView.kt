// Stands in for the properties Kotlin Android Extensions generated for this layout: each one
// looks up the view with that id (no plugin for them exists in a Maven build).
package kotlinx.android.synthetic.main.deals_recyclerview_item_detailed_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.tellenia.R
import co.tellenia.views.RightArrowView

val View.dealImageView: ImageView get() = findViewById(R.id.dealImageView)
val View.highLightTextView: TextView get() = findViewById(R.id.highLightTextView)
val View.titleArrowView: RightArrowView get() = findViewById(R.id.titleArrowView)
val View.dealDetailMeddleMaskView: View get() = findViewById(R.id.dealDetailMeddleMaskView)
