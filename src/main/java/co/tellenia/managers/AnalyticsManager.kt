/*
 * Holds one Firebase Analytics instance set by init and forwards events, the user id and user
 * properties to it. Events and properties are dropped before init, while setUserId needs init to
 * have run first.
 */
package co.tellenia.managers

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsManager {

    private var analytics: FirebaseAnalytics? = null

    val provCodeKey = "prov_code"
    private val postalCodeKey = "postal_code"
    val postalCodePrefixKey = "postal_code_prefix"

    fun logEvent(eventName: String, bundle: Bundle?) {
        analytics?.logEvent(eventName, bundle)
    }

    fun setUserId(userId: String?) {
        analytics!!.setUserId(userId)
    }

    fun setUserProperty(name: String?, value: String?) {
        // Null names or values are sent as empty strings.
        analytics?.setUserProperty(name ?: "", value ?: "")
    }

    fun init(context: Context) {
        analytics = FirebaseAnalytics.getInstance(context)
    }
}
