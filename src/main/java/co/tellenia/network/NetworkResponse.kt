/*
 * Wraps result data; null data or an empty list counts as empty.
 */
package co.tellenia.network

class NetworkResponse<T>(var data: T?) {
    var isReloaded = false

    fun isEmpty() : Boolean {
        return if(data != null) (data as? List<*>)?.isEmpty() ?: false else true
    }
}
