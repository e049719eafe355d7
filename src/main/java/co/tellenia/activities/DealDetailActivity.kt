/*
 * Base screen for showing one deal. onCreate reads the deal from intent extras, along with an
 * optional restaurant and chain, and picks the restaurant used for redemption tracking. It then
 * wires the header, redirect and ad views that subclasses supply, and logs an open event. While
 * the screen is started, a timer reports the open deal every five seconds. onStop cancels that
 * timer, and the next onStart creates a new one. Subclasses provide the views and decide what the
 * header's right button does.
 */
package co.tellenia.activities

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import co.tellenia.R
import co.tellenia.ads.BannerAdsManager
import co.tellenia.managers.AnalyticsManager
import co.tellenia.managers.HomeFeedManager
import co.tellenia.managers.LocationManager
import co.tellenia.managers.OpenDealTracker
import co.tellenia.managers.ShareManager
import co.tellenia.models.ChainItem
import co.tellenia.models.Deal
import co.tellenia.models.Restaurant
import co.tellenia.utils.AlertDialogUtils
import co.tellenia.utils.AlertDialogUtils.DialogButton
import co.tellenia.utils.ViewUtil
import co.tellenia.views.ChainItemView
import co.tellenia.views.DealRedirectView
import co.tellenia.views.LocationHeaderView
import co.tellenia.views.LocationHeaderView.Companion.LEFT_BUTTON2
import co.tellenia.views.LocationHeaderView.Companion.LOCATION_BUTTON
import co.tellenia.views.LocationHeaderView.Companion.RIGHT_BUTTON
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

abstract class DealDetailActivity : TelleniaActivity() {
    companion object {
        /**
         * Keys under which callers put Serializable Deal, Restaurant and ChainItem extras;
         * onCreate reads each back under the same name.
         */
        val DEAL_OBJECT = "Deal_Object"
        val RESTAURANT_OBJECT = "Restaurant_Object"
        val CHAIN_OBJECT = "Chain_Object"
    }

    protected var deal: Deal? = null
    protected var restaurant: Restaurant? = null
    protected var chain: ChainItem? = null
    /**
     * Restaurant passed to OpenDealTracker: the intent's restaurant, else the home feed's match
     * for the chain id, else null, in which case the timer reports nothing.
     */
    protected var redemptionRestaurant: Restaurant? = null

    protected var headerView: LocationHeaderView? = null
    protected var adsViewContainer: LinearLayout? = null
    protected var redirectView: DealRedirectView? = null

    /**
     * Non-null only between onStart and onStop, so the null check in onStart stops a second timer
     * from being scheduled.
     */
    var redemptionEventTimer: Timer? = null

    protected abstract val locationHeaderView: LocationHeaderView
    protected abstract val adsContainer: LinearLayout?
    protected abstract val dealRedirectView: DealRedirectView?
    protected abstract fun handleActionButtonClicked()

    /**
     * Zero until setupAdsView stores a container from the subclass, then the banner height.
     */
    val adsViewHeight: Int
        get() = if (this.adsViewContainer == null) 0 else BannerAdsManager.getBannerHeight()

    /**
     * Nonzero only when both a redirect view exists and the deal carries a redirect; for example,
     * a deal without redirect gives 0 even though the view exists.
     */
    val redirectViewHeight: Int
        get() = when {
            this.redirectView == null -> 0
            this.deal?.redirect == null -> 0
            else -> ViewUtil.getActionBarHeight(this)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.intent.let {
            // Each extra is optional here; without a deal the analytics step logs no deal id.
            var serializable: Serializable? = it.getSerializableExtra(DEAL_OBJECT)
            if (serializable != null) {
                deal = serializable as Deal?
            }

            serializable = it.getSerializableExtra(RESTAURANT_OBJECT)
            if (serializable != null) {
                // A local restaurant has no chain snippet, so no chain is reported as opened.
                restaurant = serializable as Restaurant?
                restaurant!!.chainSnippet?.let { ChainItemView.handleChainOpened(it) }
            }

            serializable = it.getSerializableExtra(CHAIN_OBJECT)
            if (serializable != null) {
                chain = serializable as ChainItem?
                if (restaurant == null) {
                    // A chain is reported as opened only when no restaurant came, so one open is
                    // reported per screen even when both extras are present.
                    ChainItemView.handleChainOpened(chain!!)
                }
            }
        }

        // Must run after the extras are read, since the chain fallback needs chain already set.
        this.redemptionRestaurant = this.restaurant
        if (this.redemptionRestaurant == null && this.chain != null) {
            this.redemptionRestaurant = HomeFeedManager.findRestaurant(this.chain!!.id)
        }

        setStatusBarColor(ContextCompat.getColor(this, android.R.color.white))

        // The setup calls read deal, restaurant and chain, so they must follow the extra parsing.
        setupHeaderView()
        setupRedirectView()
        setupAdsView()

        // Log Event
        val bundle = Bundle()
        bundle.putString("dealId", deal?.id)
        if (this.restaurant != null) {
            bundle.putString("restaurantId", restaurant!!.id)

            // chainId comes from the restaurant when it has a non-empty one; the chain extra's id
            // is used only when no restaurant was passed.
            if (this.restaurant!!.chainId != null && this.restaurant!!.chainId!!.isNotEmpty()) {
                bundle.putString("chainId", restaurant!!.chainId!!)
            }
        } else if (this.chain != null) {
            bundle.putString("chainId", this.chain!!.id)
        }
        if (LocationManager.hasLocation()) {
            // If a location exists but lacks a coordinate, 0.0 is logged for that axis.
            bundle.putDouble("latitude", LocationManager.getCurrentLocation()?.coordinate?.latitude ?: 0.0)
            bundle.putDouble("longitude", LocationManager.getCurrentLocation()?.coordinate?.longitude ?: 0.0)
        }
        AnalyticsManager.logEvent("open_deal", bundle)
    }

    override fun onStart() {
        super.onStart()

        if (redemptionEventTimer == null) {
            redemptionEventTimer = Timer()
            // No initial delay and a 5000 ms period; run executes on the Timer's own thread, and a
            // null deal id is reported as an empty string.
            redemptionEventTimer!!.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    if (redemptionRestaurant != null) {
                        OpenDealTracker.openDeal(deal?.id ?: "",
                                redemptionRestaurant!!, this@DealDetailActivity)
                    }
                }
            }, 0, 5000L)
        }
    }

    override fun onStop() {
        super.onStop()

        // A cancelled java.util.Timer cannot schedule again, so the field is cleared to let
        // onStart build a fresh one.
        redemptionEventTimer?.let {
            it.cancel()
            redemptionEventTimer = null
        }
    }

    fun setupAdsView() {
        adsViewContainer = adsContainer

        if (adsViewContainer != null) {
            // The banner is attached only when the subclass supplies a container.
            adsViewContainer!!.addView(BannerAdsManager.getAdView(this))
        }
    }

    fun setupHeaderView() {
        headerView = locationHeaderView

        if (headerView != null) {
            headerView!!.setButtonImageResource(LEFT_BUTTON2, R.drawable.backward)
            headerView!!.setButtonImageResource(RIGHT_BUTTON, R.drawable.share)

            // Left Button
            headerView!!.setButtonOnClickListener(LEFT_BUTTON2, View.OnClickListener { finish() })

            // Middle Button
            headerView!!.setButtonOnClickListener(LOCATION_BUTTON, View.OnClickListener {
                // The map target is resolved at click time with the same chain fallback as
                // onCreate, and may still be null.
                var restaurant: Restaurant? = this@DealDetailActivity.restaurant

                if (restaurant == null && this@DealDetailActivity.chain != null) {
                    restaurant = HomeFeedManager.findRestaurant(this@DealDetailActivity.chain!!.id)
                }

                MapActivity.showMap(this@DealDetailActivity, restaurant)
            })

            headerView!!.showAllViews()
            headerView!!.stopUpdateLocation()

            // Header text is the restaurant's address, else the chain name (empty when absent),
            // else left unchanged.
            if (this.restaurant != null) {
                headerView!!.setLocationButtonText(restaurant!!.getAddressText(false, false))
            } else if (this.chain != null) {
                headerView!!.setLocationButtonText(chain!!.name ?: "")
            }

            // Right Button
            headerView!!.setButtonOnClickListener(RIGHT_BUTTON, View.OnClickListener { handleActionButtonClicked() })
        }
    }

    /**
     * The first button defaults to Print, which only shows a not-supported message. Share is
     * always offered and logs before sharing, while the neutral button may be null.
     */
    protected fun showActionDialog(positiveButton: DialogButton?, neutrualButton: DialogButton?) {
        AlertDialogUtils.alert(this,
                this.resources.getString(R.string.select_action),
                this.resources.getString(R.string.please_select_an_action),
                positiveButton ?: DialogButton(this.resources.getString(R.string.print),
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            val bundle = Bundle()
                            bundle.putString("dealId", deal!!.id)

                            AlertDialogUtils.alert(this@DealDetailActivity, null, this@DealDetailActivity.resources.getString(R.string.printing_is_unsupported))
                        }),
                DialogButton(this.resources.getString(R.string.share),
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            // Log Event
                            val bundle = Bundle()
                            bundle.putString("dealId", deal!!.id)
                            // Logged before the share call, so the event is recorded even if
                            // sharing does not complete.
                            AnalyticsManager.logEvent("share_deal", bundle)

                            ShareManager.getInstance().shareDeal(this@DealDetailActivity,
                                    this@DealDetailActivity.deal, this@DealDetailActivity.restaurant)
                        }),
                neutrualButton,
                true)
    }

    fun setupRedirectView() {
        redirectView = dealRedirectView

        if (redirectView != null) {
            // Without a redirect the view is hidden, which matches redirectViewHeight reporting
            // zero.
            if (deal?.redirect != null) {

                // The title is set only when it is non-empty; otherwise the view keeps whatever
                // text it already has.
                if (this.deal!!.redirect!!.title != null && this.deal!!.redirect!!.title!!.isNotEmpty()) {
                    // Title View
                    this.redirectView!!.titleText = this.deal!!.redirect!!.title
                }

                this.redirectView!!.setupCopyrightView((this.deal!!.redirect!!.copyRight))

                // deal, restaurant and chain are read when the click happens, not when the
                // listener is set.
                this.redirectView!!.setOnClickListener {
                    deal!!.redirect!!.openRedirect(this@DealDetailActivity,
                            deal, restaurant, chain)
                }
            } else {
                redirectView!!.visibility = View.GONE
            }
        }
    }
}
