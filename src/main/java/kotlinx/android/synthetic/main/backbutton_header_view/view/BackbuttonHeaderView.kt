// Stands in for the properties Kotlin Android Extensions generated for this layout: each one
// looks up the view with that id (no plugin for them exists in a Maven build).
package kotlinx.android.synthetic.main.backbutton_header_view.view

import android.view.View
import co.tellenia.R
import co.tellenia.views.AlphaTextView

val View.titleViewContainer: AlphaTextView get() = findViewById(R.id.titleViewContainer)
val View.separaterView: View get() = findViewById(R.id.separaterView)
val View.containerLayout: View get() = findViewById(R.id.containerLayout)
