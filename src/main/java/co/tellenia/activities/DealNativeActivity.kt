/*
 * Shows a deal natively: the deal image loads into an image view while the header's loading
 * indicator follows download progress, and only when loading ends, in success or failure, are the
 * text fields filled in. The base DealDetailActivity calls the overridden getters to find the
 * layout, ads container, redirect view and header in this layout. onCreate registers a progress
 * listener for the image URL before it starts the Glide request. Both Glide callbacks untrack that
 * URL, stop loading and call setupDeal, so the text container stays invisible until one of them
 * runs.
 */
package co.tellenia.activities

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import co.tellenia.R
import co.tellenia.app.TelleniaGlideModule
import co.tellenia.models.Deal
import co.tellenia.utils.ViewUtil
import co.tellenia.utils.formatDate
import co.tellenia.views.DealRedirectView
import co.tellenia.views.LocationHeaderView
import co.tellenia.views.MaskView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import glide.GlideFactory

class DealNativeActivity : DealDetailActivity() {

    override fun getContentViewId(): Int {
        return R.layout.deal_native_activity
    }

    override val adsContainer: LinearLayout? get() {
        return findViewById(R.id.adViewContainer)
    }


    override val dealRedirectView: DealRedirectView? get() {
        return findViewById(R.id.nativeRedirectView)
    }

    override val locationHeaderView: LocationHeaderView get() {
        return findViewById<LocationHeaderView>(R.id.header_view)
    }

    override fun handleActionButtonClicked() {
        showActionDialog(null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the Glide request starts so progress reports for this URL reach the
        // header; it is untracked again in both request callbacks and in onDestroy.
        deal?.let { TelleniaGlideModule.track(it.imageUrl, object: TelleniaGlideModule.ImageProgressListener {

            override fun getGranualityPercentage(): Float {
                return 1f
            }

            override fun onProgress(bytesRead: Long, expectedLength: Long) {
                val hv = headerView!!
                // The first progress report starts the header's loading animation; later reports
                // only update the percentage.
                if (!hv.isLoading) {
                    hv.startLoading(1000)
                }
                // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                // 51200 / 2048 = 25.
                hv.setProgress((100 * bytesRead / expectedLength).toInt())
            }
        }) }

        // Each scroll change passes the absolute scroll offset to the header, which sets its view
        // alpha from it.
        findViewById<ScrollView>(R.id.contentScrollView).getViewTreeObserver().addOnScrollChangedListener {
            headerView?.updateViewAlpha(Math.abs(findViewById<ScrollView>(R.id.contentScrollView).getScrollY()))
        }
        // Hidden until setupDeal runs from an image callback, so no text shows while the image is
        // still loading.
        findViewById<LinearLayout>(R.id.textviewContainer).setVisibility(View.INVISIBLE)
        if (deal == null) {
            return
        }

        // Pads the content below the action bar and above the redirect view so neither covers it;
        // this is skipped when no redirect height is known.
        if (redirectViewHeight > 0) {
            findViewById<ScrollView>(R.id.contentScrollView).setPadding(0, ViewUtil.getActionBarHeight(this), 0, redirectViewHeight)
        }

        // DATA caches the downloaded source bytes on disk.
        GlideFactory.withActivity(this).load(deal!!.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(object: RequestListener<Drawable> {
            // A failed image still fills the text fields; returning false lets Glide go on with
            // its normal failure handling for the target.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                TelleniaGlideModule.untrack(deal!!.imageUrl)
                headerView!!.stopLoading()
                setupDeal(deal!!)
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                TelleniaGlideModule.untrack(deal!!.imageUrl)
                headerView!!.stopLoading()
                setupDeal(deal!!)
                // Only a successful load hides the header's middle views.
                headerView?.animateMiddleViewsHiding(300, 300)
                return false
            }
        }).into(findViewById<ImageView>(R.id.image_view))

    }

    // A load still running when the screen goes is cancelled without either callback.
    override fun onDestroy() {
        deal?.let { TelleniaGlideModule.untrack(it.imageUrl) }
        super.onDestroy()
    }

    /**
     * Fills the text fields from the deal and, when a restaurant is known, its address and a tap
     * target that opens the map.
     */
    fun setupDeal(deal: Deal) {
        findViewById<LinearLayout>(R.id.textviewContainer).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.titleTextView).setText(deal.title)
        findViewById<TextView>(R.id.subtitleTextView).setText(deal.getDefaultAttributedSubtitle(this), TextView.BufferType.SPANNABLE)
        findViewById<TextView>(R.id.descriptionTextView).setText(deal.fullDescription)
        // A non-positive expireTime is treated as having no expiry date, so the row is removed
        // instead of showing a date.
        if (deal.expireTime > 0 ) {
            findViewById<TextView>(R.id.expircyTextView).setText(resources.getString(R.string.expiry_date) + ": " + formatDate(deal.expireTime))
        } else {
            findViewById<TextView>(R.id.expircyTextView).setVisibility(View.GONE)
        }
        // Without a restaurant the address view keeps its layout text and the arrow gets no click
        // listener.
        if (restaurant != null) {
            findViewById<TextView>(R.id.addressTextView).setText(restaurant!!.getAddressAttributedText(true, true), TextView.BufferType.SPANNABLE)
            findViewById<MaskView>(R.id.rightArrowMaskView).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    MapActivity.showMap(this@DealNativeActivity, restaurant)
                }
            })
        }
    }
}
