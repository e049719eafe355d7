/*
 * Shows one deal as a full-width card with a title, a highlighted subtitle and a thumbnail, and
 * reports an impression when the deal image is visible. setDeal stores the deal, restaurant and
 * chain in fields that logImpression reads later, so an impression check before setDeal does
 * nothing. Impressions come from two paths: a one-shot layout listener after the image first gets
 * a nonzero size, and a scroll broadcast received while the view is attached to a window.
 */
package co.tellenia.views

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView

import co.tellenia.R
import co.tellenia.activities.DealsActivity
import co.tellenia.app.TelleniaApp
import co.tellenia.managers.DealImpressionManager
import co.tellenia.models.ChainItem
import co.tellenia.models.Deal
import co.tellenia.models.Restaurant
import co.tellenia.utils.ViewUtil

import com.bumptech.glide.load.engine.DiskCacheStrategy

import glide.GlideFactory

import kotlinx.android.synthetic.main.deals_recyclerview_item_detailed_view.view.*

@SuppressLint("ViewConstructor")
class DealsDetailMiddleItemView(context: Context) : FrameLayout(context) {

    // Read by logImpression; it stays null until setDeal supplies a deal, and until then
    // impressions are skipped.
    var cachedDeal: Deal? = null
    var restaurant: Restaurant? = null
    var chain: ChainItem? = null

    init {
        // Runs at construction, so the inflated child views exist before any setter is called.
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.deals_recyclerview_item_detailed_view, this, true)
        // Full width, with height taken from the content.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dealImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The image has no size before its first layout, so the listener waits for a real
                // size and then removes itself; the check therefore runs once per view.
                if (dealImageView.width > 0 && dealImageView.height > 0) {
                    dealImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Detect impression when view is on screen.
                    if (ViewUtil.isVisible(dealImageView)) {
                        logImpression()
                    }
                }
            }
        })
    }

    // Detect impression when recyclerview scrolled and view is on screen.
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (ViewUtil.isVisible(dealImageView)) {
                logImpression()
            }
        }
    }

    // Registered only while the view is in a window, so a discarded view is not kept by the app.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TelleniaApp.getInstance().registerLocalReceiver(receiver, IntentFilter(DealsActivity.RecyclerViewScrolled))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TelleniaApp.getInstance().unregisterLocalReceiver(receiver)
    }

    fun logImpression() {
        val deal = cachedDeal ?: return
        // Only the deal is required; a missing chain or restaurant sends a null id.
        DealImpressionManager.trackImpression(deal.id, chain?.id, restaurant?.id)
    }

    fun setDeal(deal: Deal?, restaurant: Restaurant?, chain: ChainItem?) {
        cachedDeal = deal
        this.restaurant = restaurant
        this.chain = chain

        // A null deal gives an empty title and image url and a null highlight, which
        // setHighLightText turns into empty text.
        setTitleText(deal?.title ?: "")
        setHighLightText(cachedDeal?.getDefaultAttributedSubtitle(context))
        setDealImage(cachedDeal?.thumbNailUrl ?: "")
        // The listener captures this call's deal, restaurant and chain, and a later setDeal
        // replaces it rather than adding a second one.
        dealDetailMeddleMaskView.setOnClickListener {
            deal?.openDeal(context, restaurant, chain)
        }
    }

    fun setDealImage(url: String) {
        // DATA disk caching keeps the downloaded source bytes rather than the resized results.
        GlideFactory.withContext(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(dealImageView)
    }

    fun setHighLightText(highLight: SpannableString?) {
        // Null or empty text clears the previous highlight when a view is reused.
        if (highLight != null && highLight.isNotEmpty()) {
            highLightTextView.setText(highLight, TextView.BufferType.SPANNABLE)
        } else {
            highLightTextView.text = ""
        }
    }

    fun setTitleText(title: String) {
        titleArrowView.setTitle(title)
    }
}
