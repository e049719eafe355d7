package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.tellenia.activities.AllCategoriesActivity
import co.tellenia.managers.AnalyticsManager
import co.tellenia.managers.HomeFeedManager
import co.tellenia.models.ChainItem
import co.tellenia.models.Restaurant
import co.tellenia.views.ChainsGroupView
import co.tellenia.views.RestaurantsGroupView

/**
 * Row 0 is always the chains header, and restaurant rows follow it, offset by one.
 */
class ChainsAndRestaurantsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val TYPE_HEADER = 0
        private val TYPE_RESTAURANT = 1
    }

    /**
     * Set by invalidateChains and cleared after the next header bind, so the chains scroll resets
     * only once.
     */
    private var chainsNeedReset = false

    fun invalidateChains() {
        chainsNeedReset = true
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The header row is always counted, even when there are no restaurants.
        return HomeFeedManager.restaurants.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_RESTAURANT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) {
            (holder as ChainsHolder).bindChains(HomeFeedManager.chains, chainsNeedReset)
            // Clears the flag right after use, so later rebinds of the header keep the current
            // scroll position.
            chainsNeedReset = false
            val chainsGroupView = holder.itemView as ChainsGroupView
            // A new listener is set on every bind because recycled header views are bound again.
            chainsGroupView.setRightArrowViewListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    AllCategoriesActivity.show(holder.itemView.context)
                    AnalyticsManager.logEvent("open_categories_from_header", null)
                }
            })
            //hide bottom separator if there are no more items
            chainsGroupView.showHideBottomSeparater( HomeFeedManager.restaurants.size != 0)
        } else if (getItemViewType(position) == TYPE_RESTAURANT) {
            (holder as RestaurantHolder).bindRestaurant(HomeFeedManager.restaurants[position - 1], position == itemCount - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            ChainsHolder(parent.context)
        } else {
            RestaurantHolder(parent.context)
        }
    }
    class ChainsHolder(context: Context): RecyclerView.ViewHolder(ChainsGroupView(context, true, 3.5f, 0f, 0f, 0f, showLabel = false, showRightArrow = true)) {

        fun bindChains(chains: List<ChainItem>, resetScroll: Boolean) {
            val itemView = itemView
            if (itemView is ChainsGroupView) {
                itemView.setChains(chains,resetScroll)
            }
        }
    }

    class RestaurantHolder(context: Context): RecyclerView.ViewHolder(RestaurantsGroupView(context)) {

        fun bindRestaurant(restaurant: Restaurant, lastItem: Boolean) {
            val itemView = itemView
            if (itemView is RestaurantsGroupView) {
                itemView.setResaurant(restaurant)
                (itemView as RestaurantsGroupView).hideShowBottomMarginView(lastItem)
            }
        }
    }
}
