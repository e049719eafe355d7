/*
 * Holds a chain's Play Store URL. appId is the text after the store-details prefix, and
 * openPlayStore tries a market: URI built from that id, then falls back to the web URL, ignoring
 * failure of both.
 */
package co.tellenia.models

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.annotations.SerializedName

class ChainAppStore : TelleniaObject() {

    @SerializedName("android")
    var playStoreUrl: String = ""

    val appId: String?
        get() {
            val startIndex = playStoreUrl?.indexOf(PLAY_STORE_PREFIX) ?: -1
            // A URL of the form prefix plus X yields X, including any trailing query text. A URL
            // without the prefix yields null, and then openPlayStore does nothing.
            return if (startIndex >= 0) playStoreUrl.substring(startIndex + PLAY_STORE_PREFIX.length) else null
        }

    fun openPlayStore(context: Context) {
        appId?.run {
            // If the URL ends right at the prefix, the id is empty and nothing is opened.
            if (this.isNotEmpty()) {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$this")))
                } catch (anfe: ActivityNotFoundException) {
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)))
                    } catch (anfe2: ActivityNotFoundException) {
                    }
                }
            }
        }
    }

    companion object {
        val PLAY_STORE_PREFIX = "https://play.google.com/store/apps/details?id="
    }
}
