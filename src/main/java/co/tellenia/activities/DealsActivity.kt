/*
 * Lists the deals of either a restaurant or a chain in a RecyclerView supplied to the
 * BackButtonHeaderActivity base class. show() is the entry point: it puts one Serializable object
 * in the intent extras, and onCreate reads the extras back, sets the header title, marks the chain
 * as read and hands both values to the adapter. Analytics events record which screen was opened,
 * and scroll events are sent on as a local broadcast.
 */
package co.tellenia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.DealsDetailAdapter
import co.tellenia.R
import co.tellenia.app.TelleniaApp
import co.tellenia.managers.AnalyticsManager
import co.tellenia.models.ChainItem
import co.tellenia.models.Restaurant
import co.tellenia.utils.AlertDialogUtils
import co.tellenia.views.ChainItemView

class DealsActivity : BackButtonHeaderActivity() {
    var chain: ChainItem? = null
    var restaurant: Restaurant? = null
    /**
     * Assigned only in getAdapter; onCreate reads it after super.onCreate, so getAdapter must have
     * run by then.
     */
    private lateinit var adapter: DealsDetailAdapter

    companion object {
        val RESTAURANT_OBJECT = "Restaurant_Object"
        val CHAIN_OBJECT = "Chain_Object"
        val RecyclerViewScrolled = "DealsActivity_RECYCLERVIEWSCROLLED"

        /**
         * A restaurant takes precedence over a chain; a chain with a null or empty deals list
         * shows an alert instead of opening the screen, and with neither argument nothing happens.
         */
        fun show(context: Context, restaurant: Restaurant?, chain: ChainItem?  ) {

            val intent = Intent(context, DealsActivity::class.java)
            if (restaurant != null) {
                intent.putExtra(RESTAURANT_OBJECT, restaurant)
            } else if (chain != null) {
                if (chain.deals == null) {
                    AlertDialogUtils.alert(context, context.resources.getString(R.string.no_deals),
                            context.resources.getString(R.string.no_coupon_or_deal_at_the_moment, chain.name))
                    return
                } else if (chain.deals!!.isEmpty()) {
                    AlertDialogUtils.alert(context, context.resources.getString(R.string.no_deals),
                            context.resources.getString(R.string.no_coupon_or_deal_at_the_moment, chain.name))
                    return
                }
                intent.putExtra(CHAIN_OBJECT, chain)
            } else {
                return
            }
            context.startActivity(intent)
        }
    }

    override fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        adapter = DealsDetailAdapter()
        return adapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras are read separately, though show() puts at most one of them.
        val chainExtra = intent.getSerializableExtra(CHAIN_OBJECT)
        if (chainExtra != null) {
            chain = chainExtra as ChainItem
            backButtonHeader.setTitleText(chain!!.name ?: "", alwaysShowTitle())
            // Stores the current time in whole seconds, e.g. 12,345 ms gives 12.
            chain!!.lastReadTime = System.currentTimeMillis() / 1000
            ChainItemView.handleChainOpened(chain!!)
        }
        val restaurantExtra = intent.getSerializableExtra(RESTAURANT_OBJECT)
        if (restaurantExtra != null) {
            restaurant = restaurantExtra as Restaurant

            // The title prefers the restaurant's chain name over its own name; a null name becomes
            // an empty string.
            backButtonHeader.setTitleText(if (restaurant?.chainSnippet != null) restaurant?.chainSnippet?.name ?: "" else restaurant?.name ?: "", alwaysShowTitle())
            // A restaurant that belongs to a chain marks that chain as read too, just as opening
            // the chain directly does.
            if (restaurant!!.chainSnippet != null) {
                val chainItem = restaurant!!.chainSnippet!!
                chainItem.lastReadTime = System.currentTimeMillis() / 1000
                ChainItemView.handleChainOpened(chainItem)
            }
        }

        // The adapter receives both values, either of which may be null.
        adapter.setData(restaurant, chain)

       // Opening a restaurant logs open_restaurant, plus open_chain when it has a non-empty
       // chainId; a chain alone logs only open_chain.
       if (restaurant != null) {
            val params = Bundle()
            params.putString("restaurantId", restaurant?.id)
            AnalyticsManager.logEvent("open_restaurant", params)

            if (!restaurant?.chainId.isNullOrEmpty()) {
                val chainParams = Bundle()
                chainParams.putString("chainId", restaurant?.chainId)
                AnalyticsManager.logEvent("open_chain", chainParams)
            }
        } else if (chain != null) {
            val params = Bundle()
            params.putString("chainId", chain?.id)
            AnalyticsManager.logEvent("open_chain", params)
        }
    }

    /**
     * Passed to setTitleText in onCreate as its second argument.
     */
    override fun alwaysShowTitle(): Boolean {
        return false
    }

    override fun recyclerViewScrolled(offset: Int) {
        super.recyclerViewScrolled(offset)

        // Every scroll sends the RecyclerViewScrolled action as a local broadcast; the offset
        // itself is not included.
        TelleniaApp.getInstance().sendLocalBroadcast( Intent(RecyclerViewScrolled))
    }
}
