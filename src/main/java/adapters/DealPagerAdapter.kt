/*
 * Pages a restaurant's deals, giving every page that restaurant and a width fraction so that
 * neighbouring pages peek in. createPageView gives the first page a left margin and the last page
 * a right spacer. pageWidthAt trims the window width by dp margins chosen by the same first,
 * middle or last position.
 */
package adapters

import android.content.Context

import co.tellenia.R
import co.tellenia.models.Deal
import co.tellenia.models.Restaurant
import co.tellenia.utils.Dimensions
import co.tellenia.utils.ViewUtil
import co.tellenia.views.DealPagerItemView
import co.tellenia.views.GeneralItemView

class DealPagerAdapter(context: Context) : BasePagerAdapter<Deal>(context) {

    var restaurant: Restaurant?=null

    override fun createPageView(context: Context, position: Int): GeneralItemView<Deal> {
        val itemView = DealPagerItemView(context)
        itemView.setRestaurant(restaurant)
        if(position == 0) {
            itemView.setContainerLayoutLeftMargin(context.resources.getDimension(R.dimen.default_margin).toInt())
        }
        if (position == (items?.size ?: 0) - 1) {
            itemView.showImageRightSpacer()
        }
        return itemView
    }

    /**
     * Returns a fraction of the window width. If the first page's margins convert to 54 and 27 px
     * in a 1080 px window, the result is (1080 - 54 - 27) / 1080, about 0.925. A single deal
     * always takes the full width.
     */
    override fun pageWidthAt(position: Int): Float {
        val windowWidth = ViewUtil.getWindowWidth(context)
        val firstImageLeftMargin = 18.0f
        val nextImageLeftMargin = 12.0f
        val lastImageRightSpacer = 9.0f
        //in case there is only one item return full width
        if((items?.size ?: 0) == 1){
            return 1.0f
        }
        var pageWidth = windowWidth.toFloat()
        pageWidth = if (position == 0)
            pageWidth - Dimensions.dpToPx(firstImageLeftMargin) - Dimensions.dpToPx(lastImageRightSpacer)
        else if(position == (items?.size ?: 0) - 1)
            pageWidth - Dimensions.dpToPx(nextImageLeftMargin) - Dimensions.dpToPx(3.0f)
        else
            pageWidth - (Dimensions.dpToPx(firstImageLeftMargin) + Dimensions.dpToPx(nextImageLeftMargin))
        return pageWidth/windowWidth
    }

}
