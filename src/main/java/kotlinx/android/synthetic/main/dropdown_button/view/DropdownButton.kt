// Stands in for the properties Kotlin Android Extensions generated for this layout: each one
// looks up the view with that id (no plugin for them exists in a Maven build).
package kotlinx.android.synthetic.main.dropdown_button.view

import android.view.View
import android.widget.ImageView
import co.tellenia.R
import co.tellenia.views.AlphaTextView

val View.nameTextView: AlphaTextView get() = findViewById(R.id.nameTextView)
val View.dropdownIcon: ImageView get() = findViewById(R.id.dropdownIcon)
val View.dropdownButtonMaskView: View get() = findViewById(R.id.dropdownButtonMaskView)
