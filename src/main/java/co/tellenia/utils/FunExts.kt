package co.tellenia.utils

import android.net.Uri

fun <E> ArrayList<E>?.isNotEmpty(): Boolean {
    if (this == null) return false
    return this.size > 0
}

/**
 * True for any scheme other than http and https, so those URIs are kept out of the web view's own
 * loading; null gives false.
 */
fun Uri?.shouldOverrideUrlLoading(): Boolean {
    if (this == null) return false

    return !this.toString().startsWith("http://") && !this.toString().startsWith("https://")
}
