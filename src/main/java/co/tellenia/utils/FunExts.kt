/*
 * Holds small null-aware helpers for list emptiness and for checking whether a URI is a web
 * address.
 */
package co.tellenia.utils

import android.net.Uri

fun <E> isNotEmpty(list: ArrayList<E>?): Boolean {
    if (list == null) return false
    return list.size > 0
}

fun Uri?.shouldOverrideUrlLoading(): Boolean {
    if (this == null) return false

    // Returns true for any scheme other than http and https, such as "tel:". The match is
    // case-sensitive.
    return !this.toString().startsWith("http://") && !this.toString().startsWith("https://")
}
