/*
 * Shows one restaurant as a title row above a horizontally paged list of its current deals, and
 * sends a deal impression to DealImpressionManager whenever a page is selected. init inflates the
 * layout and wires the pager and its page listener once. setResaurant then pushes the restaurant
 * into the title view and into the shared DealPagerAdapter.
 */
package co.tellenia.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import co.tellenia.R
import co.tellenia.managers.DealImpressionManager
import co.tellenia.models.Restaurant

import adapters.DealPagerAdapter

class RestaurantsGroupView(context: Context?) : RelativeLayout(context) {
    private lateinit var restaurant: Restaurant
    /**
     * Built once for the view's lifetime, so setResaurant can swap its items and call
     * notifyDataSetChanged instead of attaching a new adapter.
     */
    private val pageAdapter = DealPagerAdapter(this.context)

    init {
        init()
    }

    fun hideShowBottomMarginView(hide: Boolean) {
        this.findViewById<View>(R.id.bottomMarginView).visibility = if (hide) View.GONE else View.VISIBLE
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.restaurants_group_item, this, true)
        this.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<DealsViewPager>(R.id.pagerView).adapter = pageAdapter
        findViewById<DealsViewPager>(R.id.pagerView).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // restaurant is lateinit, so setResaurant must run before the first page
                // selection. The size check skips tracking for a null or shorter deal list: with 2
                // deals, a selected position 2 tracks nothing.
                val dealsCount = restaurant.currentDeals?.size ?:0
                if(dealsCount > 0 && position < dealsCount) {
                    DealImpressionManager.trackImpression(restaurant.currentDeals!![position].id, restaurant.chainSnippet?.id, restaurant.id)
                }
            }

        })
    }

    fun setResaurant(restaurant: Restaurant) {
        this.restaurant = restaurant
        findViewById<RestaurantTitleView>(R.id.restaurantTitleView).setData(restaurant)
        pageAdapter.items = restaurant.currentDeals
        pageAdapter.restaurant = restaurant
        pageAdapter.notifyDataSetChanged()
    }
}
