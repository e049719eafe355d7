/*
 * Renders one deal as a pager card. setItem fills the title, highlight text and thumbnail, and
 * wires the mask to open the deal. setRestaurant supplies the context used both for opening the
 * deal and for impression tracking. Impressions are tried on the first global layout where the
 * image has a nonzero size, and again on every home feed scroll broadcast received while the view
 * is attached. Both paths go through logImpression, which reads deal and restaurant, so setItem
 * must run before either path fires, and setRestaurant must run for anything to be logged.
 */
package co.tellenia.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import co.tellenia.app.TelleniaApp
import co.tellenia.tellenia.R
import co.tellenia.fragments.HomeFeedFragment
import co.tellenia.managers.DealImpressionManager
import co.tellenia.models.Deal
import co.tellenia.models.Restaurant
import co.tellenia.utils.ViewUtil
import com.bumptech.glide.load.engine.DiskCacheStrategy
import glide.GlideFactory

class DealPagerItemView(context: Context) : GeneralItemView<Deal>(context) {
    private lateinit var deal: Deal
    private lateinit var dealImageView: FixedHeightAspectRatioImageView
    private lateinit var dealNameTextView: TextView
    private lateinit var highLightTextView: TextView
    private lateinit var maskView: View
    private lateinit var imageRightSpacer: View
    private lateinit var containerLayout: RelativeLayout

    override fun getContentViewId(): Int {
        return co.tellenia.R.layout.deal_pager_item_view
    }

    init {
        // The card fills the parent's width, and its height follows its content.
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        dealImageView = findViewById(R.id.dealImageView)
        dealNameTextView = findViewById(co.tellenia.R.id.dealNameTextView)
        highLightTextView = findViewById(R.id.highLightTextView)
        imageRightSpacer = findViewById(co.tellenia.R.id.imageRightSpacer)
        maskView = findViewById(co.tellenia.R.id.dealPagerItemMaskView)
        containerLayout = findViewById(R.id.containerLayout)

        // Waits for the first layout pass that gives the image real dimensions, then unregisters
        // itself, so this initial visibility check runs at most once per view.
        dealImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (dealImageView.width > 0 && dealImageView.height > 0) {
                    dealImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (ViewUtil.isVisible(dealImageView)) {
                        logImpression()
                    }
                }
            }
        })
    }

    // Re-checks visibility on each home feed broadcast so a deal scrolled into view after its
    // first layout still gets logged; registered only while the view is in a window.
    private val localReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (ViewUtil.isVisible(dealImageView)) {
                logImpression()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TelleniaApp.getInstance().registerLocalReceiver(localReceiver, IntentFilter(HomeFeedFragment.getScrollAction()))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TelleniaApp.getInstance().unregisterLocalReceiver(localReceiver)
    }

    private var restaurant: Restaurant? = null

    // Tracks an impression only for the restaurant's first current deal while its image is visible
    public fun logImpression() {
        // A null restaurant, or null or empty currentDeals, evaluates to false through the elvis,
        // so nothing is tracked. For example, with currentDeals [A, B] and this card showing B,
        // nothing is logged; only the card showing A can log.
        if (restaurant?.currentDeals?.isNotEmpty() ?: false && restaurant?.currentDeals!!.get(0).id.equals(deal.id) && ViewUtil.isVisible(dealImageView)) {
            val dealId = deal.id
            // chainId is null when the restaurant has no chain snippet, and it is passed on as is.
            var chainId = restaurant!!.chainSnippet?.id
            var restaurantId = restaurant!!.id
            DealImpressionManager.trackImpression(dealId, chainId, restaurantId)
        }
    }

    /**
     * Replaces all four margins, so any top, right or bottom margin becomes zero; reassigning
     * layoutParams makes the new margin take effect.
     */
    fun setContainerLayoutLeftMargin(margin: Int) {
        val lp = containerLayout.layoutParams as RelativeLayout.LayoutParams
        lp.setMargins(margin, 0, 0, 0)
        containerLayout.layoutParams = lp
    }

    public override fun setItem(item: Deal) {
        this.deal = item
        dealNameTextView.setText(item.title)
        highLightTextView.setText(item.getDefaultAttributedSubtitle(context), TextView.BufferType.SPANNABLE)
        GlideFactory.withContext(context).load(this.deal.thumbNailUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(dealImageView)
        // The listener reads deal and restaurant when clicked, not when set, so a later
        // setRestaurant call still reaches openDeal; each setItem replaces the previous listener.
        maskView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                deal.openDeal(context, restaurant, null)
            }
        })
    }

    fun setRestaurant(restaurant: Restaurant?) {
        this.restaurant = restaurant
    }

    fun showImageRightSpacer() {
        imageRightSpacer.visibility = View.VISIBLE
    }
}
