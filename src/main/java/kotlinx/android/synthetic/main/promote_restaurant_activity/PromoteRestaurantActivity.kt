// Stands in for the properties Kotlin Android Extensions generated for this layout: each one
// looks up the view with that id (no plugin for them exists in a Maven build).
package kotlinx.android.synthetic.main.promote_restaurant_activity

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.tellenia.R
import co.tellenia.views.LocationHeaderView

val Activity.header_view: LocationHeaderView get() = findViewById(R.id.header_view)
val Activity.titleTextView: TextView get() = findViewById(R.id.titleTextView)
val Activity.descTextView: TextView get() = findViewById(R.id.descTextView)
val Activity.promoteButton: TextView get() = findViewById(R.id.promoteButton)
val Activity.promoteImageView: ImageView get() = findViewById(R.id.promoteImageView)
val Activity.promoteContainerMaskView: View get() = findViewById(R.id.promoteContainerMaskView)
