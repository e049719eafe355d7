/*
 * Gson model of a restaurant chain and its deals. lastReadTime is kept in the app's shared
 * preferences under a key built from the chain id, and unread() compares it with the
 * lastUpdateTime the server sends.
 */
package co.tellenia.models

import co.tellenia.app.TelleniaApp
import com.google.gson.annotations.SerializedName

class ChainItem : TelleniaObject() {

    @SerializedName("name")
    var name: String? = null

    @SerializedName("deals")
    var deals: List<Deal>? = ArrayList()

    @SerializedName("currentDeals")
    var currentDeals: List<Deal>? = ArrayList()

    @SerializedName("categoryId")
    var categoryId: String = ""

    @SerializedName("logoUrl")
    var logoUrl: String? = ""

    @SerializedName("subtitle")
    var subtitle: String? = ""

    @SerializedName("provs")
    var provinces: List<String>? = ArrayList()

    @SerializedName("lastUpdateTime")
    var lastUpdateTime: Long = -1

    @SerializedName("appStoreUrl")
    val appStoreUrl: ChainAppStore? = null

    var lastReadTime: Long
        get() {
            return TelleniaApp.instance.preferences.getLong("TelleniaBrandLastReadTime_$id", 0)
        }
        set(lastReadTime) {
            // commit() writes to disk synchronously on the calling thread before returning.
            TelleniaApp.instance.preferences.edit().putLong("TelleniaBrandLastReadTime_$id", lastReadTime).commit()
        }

    /**
     * A chain is unread only when lastUpdateTime is set (greater than 0), lastReadTime is older
     * than it, and the update is under 604800 seconds old. The comparison uses seconds, so
     * lastReadTime must be stored in seconds too. A chain that was never read has lastReadTime 0
     * and counts as unread while the update is recent.
     */
    fun unread(): Boolean {
        return this.lastUpdateTime > 0 && this.lastReadTime < this.lastUpdateTime && ((System.currentTimeMillis() / 1000) -
                this.lastUpdateTime) < 604800
    }
}
