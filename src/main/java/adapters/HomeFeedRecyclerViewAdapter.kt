/*
 * Builds the home feed rows by reading `HomeFeedManager` and `RewardsFeedManager` on every call
 * instead of keeping copies, so counts, view types and bound data all come from the same
 * arithmetic over their current sizes. `getItemViewType` maps a position to a row type through
 * `localPosition` and `rewardsPosition`. `onCreateViewHolder` picks a holder per type, and
 * `onBindViewHolder` recomputes the type to index the matching list. `invalidateChains` raises a
 * flag that only the next header bind passes on and then clears.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tellenia.R
import co.tellenia.activities.AllCategoriesActivity
import co.tellenia.activities.RewardsRestaurantActivity
import co.tellenia.managers.AnalyticsManager
import co.tellenia.managers.HomeFeedManager
import co.tellenia.managers.RewardsFeedManager
import co.tellenia.models.ChainItem
import co.tellenia.models.Restaurant
import co.tellenia.models.RewardsRestaurant
import co.tellenia.views.ChainsGroupView
import co.tellenia.views.LocalDealCovid19ItemView
import co.tellenia.views.LocalDealItemHeaderView
import co.tellenia.views.LocalDealItemView
import co.tellenia.views.LocationTitleView
import co.tellenia.views.RestaurantsGroupView
import com.bumptech.glide.Glide

/**
 * Row 0 is always the chains header, and restaurant rows follow it, offset by one. When the feed
 * has local deals, a local section follows: its header, the notice row, then one row per local
 * restaurant. When the feed enables rewards, the rewards section comes last: its title, then the
 * favourite rewards restaurants and the other nearby ones, each opening its rewards page.
 */
class HomeFeedRecyclerViewAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val TYPE_HEADER = 0
        private val TYPE_RESTAURANT = 1
        private val TYPE_LOCAL_HEADER = 2
        private val TYPE_LOCAL_NOTICE = 3
        private val TYPE_LOCAL_DEAL = 4
        private val TYPE_REWARDS_HEADER = 5
        private val TYPE_REWARDS = 6
        /**
         * The local header and notice rows that precede the local deals.
         */
        private val LOCAL_SECTION_EXTRA_ROWS = 2
    }

    /**
     * Zero when there are no local deals, so the section's two fixed rows vanish with it; three
     * deals give five rows.
     */
    private val localRowCount: Int
        get() = if (HomeFeedManager.localDeals.isEmpty()) 0 else HomeFeedManager.localDeals.size + LOCAL_SECTION_EXTRA_ROWS

    /**
     * Empty unless config enables rewards, and a null config counts as disabled. Favourites come
     * first, then the nearby restaurants whose id matches no favourite, so one in both lists
     * appears once. The list is rebuilt on every access.
     */
    private val rewardsRestaurants: List<RewardsRestaurant>
        get() = if (HomeFeedManager.config?.enableRewards != true) ArrayList() else RewardsFeedManager.getInstance().run {
            favourites + restaurants.filter { restaurant -> favourites.none { it.id == restaurant.id } } }

    /**
     * Position within the rewards section: 0 is its title, 1 the first rewards restaurant.
     */
    private fun rewardsPosition(position: Int) = localPosition(position) - localRowCount

    /**
     * Position within the local section: 0 is its header, 1 the notice, 2 the first local deal.
     */
    private fun localPosition(position: Int) = position - 1 - HomeFeedManager.restaurants.size

    /**
     * Set by `invalidateChains` and passed to the next header bind only.
     */
    private var chainsNeedReset = false

    fun invalidateChains() {
        chainsNeedReset = true
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Example: 4 restaurants, 3 local deals and 2 rewards restaurants give 4 + 1 + 5 + (2 + 1)
        // = 13 rows.
        return HomeFeedManager.restaurants.size + 1 + localRowCount + (if (rewardsRestaurants.isEmpty()) 0 else rewardsRestaurants.size + 1)
    }

    override fun getItemViewType(position: Int): Int {
        // The rewards checks must come before the local ones, because `rewardsPosition` is
        // negative throughout the local section. With 4 restaurants and 3 deals, position 5 has
        // `localPosition` 0 and `rewardsPosition` -5, so it is the local header. Position 10 has
        // `rewardsPosition` 0, so it is the rewards title. With no local deals, `rewardsPosition`
        // equals `localPosition` and rewards follow the restaurants directly.
        val localPosition = localPosition(position)
        return when {
            position == 0 -> TYPE_HEADER
            localPosition < 0 -> TYPE_RESTAURANT
            rewardsPosition(position) == 0 -> TYPE_REWARDS_HEADER
            rewardsPosition(position) > 0 -> TYPE_REWARDS
            localPosition == 0 -> TYPE_LOCAL_HEADER
            localPosition == 1 -> TYPE_LOCAL_NOTICE
            else -> TYPE_LOCAL_DEAL
        }
    }

    /**
     * Local header, notice and rewards title rows get no binding here; their content is fixed when
     * the view is created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) {
            (holder as ChainsHolder).bindChains(HomeFeedManager.chains, chainsNeedReset)
            // Cleared right after use, so rebinding the header later does not repeat the reset.
            chainsNeedReset = false
            val chainsGroupView = holder.itemView as ChainsGroupView
            chainsGroupView.setRightArrowViewListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    AllCategoriesActivity.show(holder.itemView.context)
                    AnalyticsManager.logEvent("open_categories_from_header", null)
                }
            })
            //hide bottom separator if there are no more items
            chainsGroupView.showHideBottomSeparater(itemCount > 1)
        } else if (getItemViewType(position) == TYPE_RESTAURANT) {
            (holder as RestaurantHolder).bindRestaurant(HomeFeedManager.restaurants[position - 1], position == itemCount - 1)
        } else if (getItemViewType(position) == TYPE_LOCAL_DEAL) {
            (holder.itemView as LocalDealItemView).setRestaurant(HomeFeedManager.localDeals[localPosition(position) - LOCAL_SECTION_EXTRA_ROWS])
        } else if (getItemViewType(position) == TYPE_REWARDS) {
            (holder as RewardsHolder).bindRestaurant(rewardsRestaurants[rewardsPosition(position) - 1])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> ChainsHolder(parent.context)
            TYPE_RESTAURANT -> RestaurantHolder(parent.context)
            TYPE_LOCAL_HEADER -> LocalHolder(LocalDealItemHeaderView(parent.context))
            TYPE_LOCAL_NOTICE -> LocalHolder(LocalDealCovid19ItemView(parent.context))
            // The title row reuses `LocalHolder`, which has no bind step, so its text is set once
            // here.
            TYPE_REWARDS_HEADER -> LocalHolder(LocationTitleView.inflate(parent.context).apply { titleTextView.text = "Cash Back Rewards" })
            TYPE_REWARDS -> RewardsHolder(LayoutInflater.from(parent.context).inflate(R.layout.rewards_transactions_header, parent, false))
            else -> LocalHolder(LocalDealItemView(parent.context))
        }
    }

    /**
     * A holder with no bind method, for rows whose content is fixed when the view is built.
     */
    class LocalHolder(view: View): RecyclerView.ViewHolder(view)

    class RewardsHolder(view: View): RecyclerView.ViewHolder(view) {

        fun bindRestaurant(restaurant: RewardsRestaurant) {
            itemView.findViewById<TextView>(R.id.titleTextView).text = restaurant.name
            itemView.findViewById<TextView>(R.id.subtitleTextView).text = "${restaurant.cashbackRate}% Cashback · ${restaurant.subtitle}"
            Glide.with(itemView).load(restaurant.logoUrl).into(itemView.findViewById<ImageView>(R.id.thumbnailView))
            // Each bind replaces the click listener, so a recycled row opens the page of the
            // restaurant it now shows, passed as the `restaurant` extra.
            itemView.setOnClickListener { it.context.startActivity(Intent(it.context, RewardsRestaurantActivity::class.java).putExtra("restaurant", restaurant)) }
        }
    }

    class ChainsHolder(context: Context): RecyclerView.ViewHolder(ChainsGroupView(context, true, 3.5f, 0f, 0f, 0f, false, false)) {

        fun bindChains(chains: List<ChainItem>, resetScroll: Boolean) {
            val itemView = itemView
            // The type check makes binding do nothing if the item view is not a `ChainsGroupView`.
            if (itemView is ChainsGroupView) {
                itemView.setChains(chains,resetScroll)
            }
        }
    }

    class RestaurantHolder(context: Context): RecyclerView.ViewHolder(RestaurantsGroupView(context)) {

        fun bindRestaurant(restaurant: Restaurant, lastItem: Boolean) {
            val itemView = itemView
            // As in `ChainsHolder`, binding is skipped unless the view is a
            // `RestaurantsGroupView`; `lastItem` is passed to the view's bottom-margin toggle.
            if (itemView is RestaurantsGroupView) {
                itemView.setResaurant(restaurant)
                itemView.hideShowBottomMarginView(lastItem)
            }
        }
    }
}
