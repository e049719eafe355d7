// Stands in for the properties Kotlin Android Extensions generated for this layout: each one
// looks up the view with that id (no plugin for them exists in a Maven build).
package kotlinx.android.synthetic.main.brand_map_activity

import android.app.Activity
import co.tellenia.R
import co.tellenia.views.BackButtonHeaderView
import co.tellenia.views.BrandMapPopupView
import com.google.android.gms.maps.MapView

val Activity.headerView: BackButtonHeaderView get() = findViewById(R.id.headerView)
val Activity.mapView: MapView get() = findViewById(R.id.mapView)
val Activity.popupView: BrandMapPopupView get() = findViewById(R.id.popupView)
