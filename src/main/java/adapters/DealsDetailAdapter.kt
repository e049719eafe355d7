/*
 * Builds a deal detail list for either a restaurant or a chain: a header row, one row per deal,
 * then a map row. setData picks the source and clears the other, so the count and the binds only
 * ever see one of restaurant and chainItem set.
 */
package adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import co.tellenia.models.ChainItem
import co.tellenia.models.Deal
import co.tellenia.models.Restaurant
import co.tellenia.views.DealsDetailHeaderItemView
import co.tellenia.views.DealsDetailMapView
import co.tellenia.views.DealsDetailMiddleItemView

class DealsDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var restaurant: Restaurant? = null
    private var chainItem: ChainItem? = null


    companion object {
        private val TYPE_HEADER = 0
        private val TYPE_DEAL = 1
        private val TYPE_MAP = 2
    }

    /**
     * Counts deals from whichever source is set, and a null deal list counts as zero.
     */
    fun getDealCount() : Int{
        return if(chainItem != null){
            chainItem!!.deals?.size ?: 0
        }else{
            restaurant?.deals?.size ?: 0
        }
    }

    /**
     * If both are null, the current data is kept and no refresh happens. If both are given, the
     * restaurant wins and the chain is dropped.
     */
    fun setData(restaurant: Restaurant?, chain: ChainItem?){
        if(restaurant != null || chain != null) {
            if (restaurant != null) {
                this.restaurant = restaurant
                this.chainItem = null
            } else {
                this.chainItem = chain
                this.restaurant = null
            }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        // Before any data is set, the list is empty, not a lone header and map.
        if(restaurant == null && chainItem == null)return 0
        return getDealCount() + 2
    }

    /**
     * With 3 deals there are 5 rows: 0 is the header, 1 to 3 are deals and 4 is the map. With no
     * deals, the map sits at position 1.
     */
    override fun getItemViewType(position: Int): Int {
        if(position == 0) return TYPE_HEADER
        else if(position == getDealCount() + 1) return TYPE_MAP

        return TYPE_DEAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        if(itemType == TYPE_HEADER) {
            val headerView = (holder.itemView as DealsDetailHeaderItemView)
            // A restaurant that belongs to a chain shows the chain's header rather than its own.
            if(restaurant != null) {
                if (restaurant!!.chainSnippet != null){
                    headerView.setChain(restaurant!!.chainSnippet!!)
                }else{
                    headerView.setRestaurant(restaurant!!)
                }
            } else {
                headerView.setChain(chainItem!!)
            }
        }else if(itemType == TYPE_DEAL){
            val deal:Deal?
            if(restaurant?.deals != null){
                deal = restaurant?.deals!![position-1]
            }else{
                deal = chainItem!!.deals?.get(position -1)
            }

            (holder.itemView as DealsDetailMiddleItemView).setDeal(deal, restaurant, restaurant?.chainSnippet ?: chainItem)
        }else if(itemType == TYPE_MAP){
            (holder.itemView as DealsDetailMapView).setData(restaurant, chainItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewGroup:View
        if(viewType == TYPE_HEADER)
           viewGroup = DealsDetailHeaderItemView(parent.context)
        else if(viewType == TYPE_MAP)
           viewGroup = DealsDetailMapView(parent.context)
        else
            viewGroup = DealsDetailMiddleItemView(parent.context)

        return DealsDetailViewHolder(viewGroup)
    }

    class DealsDetailViewHolder(v: View) : RecyclerView.ViewHolder(v)


}
