/*
 * Describes where a deal's order action leads and carries it out. Each call to openRedirect first
 * logs an "order_now" event. It then either reopens the deal in the in-app web screen (embedded)
 * or hands the url to another app through ACTION_VIEW. If no app can take the link, it looks for
 * an app store link on the restaurant's chain snippet, then on the chain, and offers an install
 * dialog.
 */
package co.tellenia.models

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import co.tellenia.R
import co.tellenia.activities.TelleniaActivity
import co.tellenia.managers.AnalyticsManager
import co.tellenia.utils.AlertDialogUtils

import com.google.gson.annotations.SerializedName

class DealRedirect : TelleniaObject() {
    @SerializedName("embedded")
    var embedded: Boolean = false

    @SerializedName("title")
    var title: String = ""

    @SerializedName("url")
    var url: String = ""

    @SerializedName("copyright")
    var copyRight: String = ""

    /**
     * "embedded" is logged as the text "true" or "false". dealId and restaurantId are added only
     * when those objects exist, and chainId only when it is non-empty.
     */
    fun logAnalytics(deal:Deal?, restaurant:Restaurant?) {
        val bundle = Bundle()
        bundle.putString("embedded", this.embedded.toString())
        deal?.let { bundle.putString("dealId", it.id)}
        restaurant?.let {
            bundle.putString("restaurantId", it.id)
            if (!restaurant.chainId.isNullOrEmpty()) bundle.putString("chainId",restaurant.chainId)
        }
        AnalyticsManager.logEvent("order_now",bundle)
    }

    fun openRedirect(context:Context, deal:Deal?, restaurant: Restaurant?, chain: ChainItem?) {
        logAnalytics(deal, restaurant)
        // When embedded and the deal is null, the call only logs and returns.
        if (embedded) {
            deal?.let {
                // Works on a clone so the caller's deal keeps its own content type and url.
                val dealTemp = Deal.clone(it)
                dealTemp.contentType = Deal.CONTENT_TYPE.web.toString()
                dealTemp.url = this.url
                dealTemp.openDeal(context, restaurant, chain)
            }
            return
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(this.url))
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app can open the link: offer to install the chain's app, preferring the restaurant's chain
            if (restaurant?.chainSnippet != null || chain != null) {
                var appStoreUrl: ChainAppStore? = null
                var installApp = ""
                restaurant?.chainSnippet?.let {
                    if (it.appStoreUrl != null) {
                        appStoreUrl = it.appStoreUrl
                        installApp = it.name ?: ""
                    }
                }

                // The chain is consulted only when the restaurant's snippet supplied no store
                // link.
                if (appStoreUrl == null) {
                    chain?.let {
                        if (it.appStoreUrl != null) {
                            appStoreUrl = it.appStoreUrl
                            installApp = it.name ?: ""
                        }
                    }
                }
                // With no store link from either source, the failure passes silently with no
                // dialog.
                appStoreUrl?.let { url ->
                    val activity = (context as TelleniaActivity)
                    AlertDialogUtils.alert(
                        activity,
                        activity.resources.getString(R.string.app_not_installed),
                        activity.resources.getString(R.string.you_need_to_install, installApp),
                        AlertDialogUtils.DialogButton(activity.resources.getString(R.string.install), DialogInterface.OnClickListener { dialog, which ->
                            url.openPlayStore(context)
                        }),
                        AlertDialogUtils.DialogButton(activity.resources.getString(R.string.cancel), null)
                    )
                }
            }
        }
    }
}
