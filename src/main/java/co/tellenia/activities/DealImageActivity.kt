/*
 * Shows a deal as a zoomable image and falls back to a web page for the same deal when the image
 * cannot be shown. onCreate sets up the PhotoView attacher and its scale and tap listeners, starts
 * progress tracking, then calls loadDealImage. When the image arrives, its size sets the medium
 * and maximum scales and decides whether margins keep it between the action bar and the bottom
 * views. The zoom handlers add or remove those margins and animate the header, redirect and ads
 * views as the scale changes. Load failures stop tracking, open DealWebActivity and finish this
 * screen.
 */
package co.tellenia.activities

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import co.tellenia.R
import co.tellenia.app.TelleniaGlideModule
import co.tellenia.managers.AnalyticsManager
import co.tellenia.managers.CouponPrinter
import co.tellenia.models.Deal
import co.tellenia.utils.AlertDialogUtils
import co.tellenia.utils.BitmapUtils
import co.tellenia.utils.Dimensions
import co.tellenia.utils.OpenGLUtil
import co.tellenia.utils.ViewUtil
import co.tellenia.views.DealImageAdsContainer
import co.tellenia.views.DealRedirectView
import co.tellenia.views.LocationHeaderView
import co.tellenia.views.MaskView
import co.tellenia.views.photoview.OnScaleChangedListener
import co.tellenia.views.photoview.OnViewTapListener
import co.tellenia.views.photoview.OnViewTapListener.SCALEACTION
import co.tellenia.views.photoview.OnViewTapListener.TAPTYPE
import co.tellenia.views.photoview.PhotoView
import co.tellenia.views.photoview.PhotoViewAttacher

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import glide.GlideFactory

/**
 * Extends DealDetailActivity, supplying its own layout and header, ads and redirect views, plus
 * image-specific zoom and print handling.
 */
class DealImageActivity : DealDetailActivity() {
    /**
     * Stays 0 until onResourceReady stores the loaded drawable's intrinsic width; the zoom-in
     * handler reads it with resourceHeight.
     */
    var resourceWidth = 0
    var resourceHeight = 0
    /**
     * Set in onCreate before any listener or image load uses it; it stays uninitialized when the
     * deal is null.
     */
    lateinit var attacher: PhotoViewAttacher
    /**
     * Null until the image has loaded, so printing before then passes null to CouponPrinter.
     */
    var dealBitmap: Bitmap? = null


    override fun getContentViewId(): Int = R.layout.deal_imageview_activity

    /**
     * Each of these getters calls findViewById on every access, so they return whatever view the
     * inflated layout holds at that moment.
     */
    override val locationHeaderView: LocationHeaderView
        get() = findViewById<LocationHeaderView>(R.id.header_view)

    override val adsContainer: DealImageAdsContainer?
        get() = findViewById<DealImageAdsContainer>(R.id.adViewContainer)

    override val dealRedirectView: DealRedirectView?
        get() = findViewById<DealRedirectView>(R.id.imageRedirectView)

    // Manually get the initial scale amount when the image is not yet loaded
    fun getInitialScale(resourceWidth: Int): Float {
        // Example: a 1080 px wide window and a 2160 px wide image give 1080 / 2160 = 0.5.
        return ViewUtil.getWindowWidth(this).toFloat() / resourceWidth
    }

    fun getMaximumScale(resourceWidth: Int, resourceHeight: Int): Float {
        // Divides the image width by the window width after Dimensions.pxToDp converts it; the
        // height argument does not enter the result.
        return resourceWidth / Dimensions.pxToDp(ViewUtil.getWindowWidth(this))
    }

    /**
     * Read by handleImageZoomOut; a value above 0 means the padding margins are currently applied.
     */
    val photoViewTopMargin: Int
        get() {
            val layoutParams = findViewById<PhotoView>(R.id.photoView).layoutParams as RelativeLayout.LayoutParams
            return layoutParams.topMargin
        }

    /**
     * The Print button logs a "print_deal_image" event with the deal id, then passes the loaded
     * bitmap to CouponPrinter.
     */
    override fun handleActionButtonClicked() {
        // Print from the loaded deal bitmap
        showActionDialog(AlertDialogUtils.DialogButton(resources.getString(R.string.print), DialogInterface.OnClickListener{ dialog: DialogInterface?, which: Int ->
            val bundle = Bundle()
            bundle.putString("dealId", deal!!.id)
            AnalyticsManager.logEvent("print_deal_image", bundle)
            CouponPrinter.promptPrint(this@DealImageActivity, dealBitmap)
        }), null)
    }

    // Returns true if the image, scaled to the window width, fills at least 90% of the window height
    // In that case padding is applied to the ImageView
    fun shouldApplyPaddingToImageView(resourceWidth: Int, resourceHeight: Int): Boolean {
        val windowHeight = ViewUtil.getWindowHeight(this)
        val actionBarHeight = ViewUtil.getActionBarHeight(this)
        val statusBarHeight = ViewUtil.getStatusBarHeight(this)
        val locationViewHeight = redirectViewHeight
        val adsViewHeight = adsViewHeight
        // Example: a 1080 px window width and a 1080x2000 image give scale 1.0, so the height is
        // 2000; with a 1920 px window, 2000 >= (1920 * 0.9).toInt() = 1728, so the result is true.
        return resourceHeight * getInitialScale(resourceWidth) >= (windowHeight * 0.9).toInt()
    }

    fun handleImageZoomIn() {
        // If the ImageView should fill the whole window then we need to re-apply padding
        if (shouldApplyPaddingToImageView(resourceWidth, resourceHeight)) {
            val layoutParams = findViewById<PhotoView>(R.id.photoView).layoutParams as RelativeLayout.LayoutParams
            // Uses the same margins as loadDealImage: top is the action bar height, bottom is the
            // redirect plus ads heights.
            layoutParams.topMargin = ViewUtil.getActionBarHeight(this)
            layoutParams.bottomMargin = redirectViewHeight + adsViewHeight
            findViewById<PhotoView>(R.id.photoView).layoutParams = layoutParams
        }
        if (headerView != null) {
            // The header, redirect and ads views all animate with the same (0, 50) arguments; the
            // redirect view only animates when the deal has a redirect.
            headerView!!.animateImageZoomIn(this@DealImageActivity, 0, 50)
        }
        if (deal!!.isRedirectAvailable && redirectView != null) {
            redirectView?.animateImageZoomIn(0, 50)
        }
        if (adsContainer != null) {
            adsContainer?.animateImageZoomIn(0, 50)
        }
    }

    fun handleImageZoomOut() {
        // If the ImageView padding is applied then we need to remove it
        if (photoViewTopMargin > 0) {
            val layoutParams = findViewById<PhotoView>(R.id.photoView).layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
            findViewById<PhotoView>(R.id.photoView).layoutParams = layoutParams
        }
        if (headerView != null) {
            headerView!!.animateImageZoomOut(this@DealImageActivity, 0, 50)
        }
        if (deal!!.isRedirectAvailable && redirectView != null) {
            redirectView?.animateImageZoomOut(0, 50)
        }
        if (adsContainer != null) {
            adsContainer?.animateImageZoomOut(0, 50)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setup depends on the deal; without one, the screen is left without an attacher,
        // listeners or image load.
        if (deal != null) {
            if (headerView != null) {
                headerView!!.setTitleViewText(deal!!.title ?: "")
            }
            attacher = findViewById<PhotoView>(R.id.photoView).attacher
            // A redirect deal with no positive tap zoom scale keeps the mask and loses auto-scale
            // on tap, because its taps open the order prompt below instead of zooming.
            if (deal!!.isRedirectAvailable && deal!!.tapZoomScale <= 0f) {
                attacher.setMaskView(findViewById<MaskView>(R.id.dealImageMaskView))
                attacher.setAutoScaleOnTap(false, false)
            } else {
                findViewById<MaskView>(R.id.dealImageMaskView).visibility = View.GONE
            }
            attacher.setMaskView(findViewById<MaskView>(R.id.dealImageMaskView))
            attacher.setOnScaleChangeListener(OnScaleChangedListener { scaleFactor: Float, focusX: Float, focusY: Float ->
                if (scaleFactor > 1.0f && attacher.scale > attacher.minimumScale * 1.1) {
                    handleImageZoomOut()
                } else if (attacher.scale <= attacher.minimumScale && scaleFactor < 1f) {
                    handleImageZoomIn()
                }
            })
            attacher.setOnViewTapListener(OnViewTapListener { _: View?, _: Float, _: Float, scaleAction: SCALEACTION, _: TAPTYPE ->
                if (deal!!.isRedirectAvailable && deal!!.tapZoomScale <= 0f) {
                    val redirectTitle: String?
                    redirectTitle = if (deal!!.redirect!!.title == null || deal!!.redirect!!.title!!.length == 0) {
                        resources.getString(R.string.order_now)
                    } else {
                        deal!!.redirect!!.title
                    }
                    AlertDialogUtils.alert(this@DealImageActivity,
                            redirectTitle,
                            resources.getString(R.string.would_you_like_to_order_online_now),
                            AlertDialogUtils.DialogButton(resources.getString(R.string.ok), DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> deal!!.redirect!!.openRedirect(this@DealImageActivity, deal, restaurant, chain) }), AlertDialogUtils.DialogButton(resources.getString(R.string.cancel), null)
                    )
                    return@OnViewTapListener
                }
                when (scaleAction) {
                    // A tap zoom-out only removes the padding when the deal defines a positive tap
                    // zoom scale; other actions are ignored.
                    SCALEACTION.ZOOMOUT -> if (deal!!.tapZoomScale > 0f) {
                        handleImageZoomOut()
                    }
                    SCALEACTION.ZOOMIN -> handleImageZoomIn()
                    else -> {
                        // Do nothing
                    }
                }
            })
            TelleniaGlideModule.imageLoadTracker.track(deal!!.imageUrl, object : TelleniaGlideModule.ImageProgressListener {
                override fun onProgress(bytesRead: Long, expectedLength: Long) {
                    // The first progress callback starts the header's loading state, and later
                    // callbacks only update the percentage.
                    if (!headerView!!.isLoading) {
                        headerView!!.startLoading(1000)
                    }
                    // Example: 250 of 1000 bytes gives 100 * 250 / 1000 = 25 in Long arithmetic
                    // before it is converted to Int.
                    headerView!!.setProgress((100 * bytesRead / expectedLength).toInt()) // Progress percentage
                }

                override fun getGranualityPercentage(): Float {
                    return 1.0f
                }
            })
            // Runs last because onResourceReady reads attacher.minimumScale, which would throw if
            // the lateinit attacher were not yet set.
            loadDealImage()
        }
    }

    // A load still running when the screen goes is cancelled without its callbacks.
    override fun onDestroy() {
        deal?.let { TelleniaGlideModule.imageLoadTracker.stopTracking(it.imageUrl) }
        super.onDestroy()
    }

    fun openDealInWebDealActivity() {
        // Cannot show Image deal - Go to Web Deal - Clone existing Deal and change the contentType to WEB
        // The html page of the deal sits next to the image: {xxx}.jpg -> {xxx}.html
        val webDealIntent = Intent(this, DealWebActivity::class.java)
        val webDeal = Deal.clone(deal!!)
        webDeal.contentType = "WEB"
        val imageUrl = webDeal.imageUrl
        val newUrl: String
        // Cuts at the first ".jpg" and appends ".html", e.g. "deal12.jpg" becomes "deal12.html"; a
        // URL with no ".jpg", or one starting with it, is used unchanged.
        newUrl = if (imageUrl.indexOf(".jpg") > 0) {
            imageUrl.substring(0, imageUrl.indexOf(".jpg")) + ".html"
        } else {
            imageUrl
        }
        webDeal.url = newUrl
        // The clone is sent, so changing its contentType and url leaves this activity's deal as it
        // was.
        webDealIntent.putExtra(DEAL_OBJECT, webDeal)
        webDealIntent.putExtra(RESTAURANT_OBJECT, restaurant)
        webDealIntent.putExtra(CHAIN_OBJECT, chain)
        startActivity(webDealIntent)
    }

    /**
     * Loads at original size, with DATA disk caching of the fetched source, into a target that
     * fills the PhotoView; any exception while building the request goes to the failure path.
     */
    @SuppressLint("CheckResult") private fun loadDealImage() {
        try {
            GlideFactory.withActivity(this@DealImageActivity)
                    .load(deal!!.imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(object : SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // A zero-sized drawable only shows a toast and stops the progress
                            // display, leaving this screen open with no image.
                            if (resource.intrinsicWidth > 0 && resource.intrinsicHeight > 0) {
                                // Images larger than the maximum texture size fall back to the web deal
                                val maxSize = OpenGLUtil.getMaxTextureSize()
                                // An image larger than the maximum texture size on either side
                                // goes to the web fallback instead of being displayed.
                                if (resource.intrinsicWidth <= maxSize && resource.intrinsicHeight <= maxSize) {
                                    findViewById<PhotoView>(R.id.photoView).setImageDrawable(resource)
                                    dealBitmap = BitmapUtils.drawableToBitmap(resource)
                                    TelleniaGlideModule.imageLoadTracker.stopTracking(deal!!.imageUrl)
                                    headerView!!.stopLoading()
                                    // Stored here so that later zoom-in handling can re-check the
                                    // padding rule with the real size.
                                    resourceWidth = resource.intrinsicWidth
                                    resourceHeight = resource.intrinsicHeight
                                    var zoomedScale = deal!!.tapZoomScale
                                    // A missing or too-small tap zoom becomes just above the
                                    // minimum, e.g. minimum 0.5 gives 0.6.
                                    if (zoomedScale == 0f || zoomedScale < attacher.minimumScale) {
                                        zoomedScale = attacher.minimumScale + 0.1f
                                        if (!deal!!.isRedirectAvailable) {
                                            attacher.setAutoScaleOnTap(false, true)
                                        }
                                    }
                                    // Keeps the maximum above the medium scale. Example:
                                    // zoomedScale 3 against a computed maximum of 2 sets the
                                    // maximum to 4.
                                    if (zoomedScale > getMaximumScale(resourceWidth, resourceHeight)) {
                                        attacher.maximumScale = zoomedScale + 1
                                    } else {
                                        attacher.maximumScale = getMaximumScale(resourceWidth, resourceHeight)
                                    }
                                    // Runs after the maximum is set, so the maximum already
                                    // exceeds or matches zoomedScale when the medium scale
                                    // changes.
                                    attacher.setMediumScale(zoomedScale)
                                    if (shouldApplyPaddingToImageView(resourceWidth, resourceHeight)) { // Keep the image between the actionbar and the bottom views
                                        val layoutParams = findViewById<PhotoView>(R.id.photoView)?.layoutParams as RelativeLayout.LayoutParams
                                        layoutParams.setMargins(0, ViewUtil.getActionBarHeight(this@DealImageActivity), 0, redirectViewHeight + adsViewHeight)
                                        findViewById<PhotoView>(R.id.photoView).layoutParams = layoutParams
                                        // CENTER_CROP fills the space left between the top and
                                        // bottom margins.
                                        findViewById<PhotoView>(R.id.photoView).scaleType = ImageView.ScaleType.CENTER_CROP
                                    } else { // Hide the middle views of the header
                                        if (headerView != null) {
                                            // Runs only when no padding is needed, so the header's
                                            // middle views get out of the image's way.
                                            headerView!!.animateMiddleViewsHiding(400, 400)
                                        }
                                    }
                                } else {
                                    handleLoadImageFail()
                                }
                            } else {
                                Toast.makeText(this@DealImageActivity, "Load Image Fail - Image resource is empty.", Toast.LENGTH_SHORT).show()
                                TelleniaGlideModule.imageLoadTracker.stopTracking(deal!!.imageUrl)
                                headerView!!.stopLoading()
                            }
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            handleLoadImageFail()
                        }
                    })
        } catch (e: Exception) {
            handleLoadImageFail()
        }
    }

    /**
     * Every failure path ends here; the web activity is started before finish, so the deal is read
     * while this activity is still alive, and the image screen does not stay on the back stack.
     */
    fun handleLoadImageFail() {
        TelleniaGlideModule.imageLoadTracker.stopTracking(deal!!.imageUrl)
        headerView!!.stopLoading()
        openDealInWebDealActivity()
        finish()
    }
}
