/*
 * Header row for the local restaurant list, laid out from location_recyclerview_item_view: a fixed
 * local_restaurants title beside a LocationDropDownButton styled with a medium sans-serif font.
 */
package co.tellenia.views

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import co.tellenia.tellenia.R
import co.tellenia.models.TelleniaObject

class LocalDealItemHeaderView(context: Context): GeneralItemView<TelleniaObject>(context) {

    /**
     * Kotlin runs these initializers after the GeneralItemView constructor returns and before the
     * init block, so they find only views that exist once that constructor is done.
     */
    private var locationDropDownButton = findViewById<LocationDropDownButton>(R.id.locationDropDownButton)
    private var infoTextView = findViewById<TextView>(R.id.titleTextView)

    init{
        infoTextView.setText(context.getString(co.tellenia.R.string.local_restaurants))
        locationDropDownButton.setTextStyle("sans-serif-medium", Typeface.NORMAL)
        this.setLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun getContentViewId(): Int {
        return co.tellenia.R.layout.location_recyclerview_item_view
    }

    override fun setItem(item: TelleniaObject) {

    }
}
