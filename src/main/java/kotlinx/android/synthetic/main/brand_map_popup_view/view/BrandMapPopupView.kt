// Stands in for the properties Kotlin Android Extensions generated for this layout: each one
// looks up the view with that id (no plugin for them exists in a Maven build).
package kotlinx.android.synthetic.main.brand_map_popup_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.tellenia.R

val View.addressTextView: TextView get() = findViewById(R.id.addressTextView)
val View.distanceTextView: TextView get() = findViewById(R.id.distanceTextView)
val View.opentimeTextView: TextView get() = findViewById(R.id.opentimeTextView)
val View.nameTextView: TextView get() = findViewById(R.id.nameTextView)
val View.chainIconImage: ImageView get() = findViewById(R.id.chainIconImage)
val View.addressMaskView: View get() = findViewById(R.id.addressMaskView)
val View.navigationMaskView: View get() = findViewById(R.id.navigationMaskView)
