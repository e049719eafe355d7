/*
 * Header row for the gas list that shows a location dropdown button in a medium sans-serif face;
 * it uses GeneralItemView only for inflation and layout, and setItem ignores the station it is
 * given.
 */
package co.tellenia.views

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.RelativeLayout

import co.tellenia.tellenia.R
import co.tellenia.models.GasStation

class GasRecyclerViewItemHeaderView : GeneralItemView<GasStation> {

    private val locationDropDownButton: LocationDropDownButton = findViewById(R.id.locationDropDownButton)

    constructor(context: Context) : super(context) {
        locationDropDownButton.setTextStyle("sans-serif-medium", Typeface.NORMAL)
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getContentViewId(): Int {
        return co.tellenia.R.layout.location_recyclerview_item_view
    }

    override fun setItem(item: GasStation) {}
}
