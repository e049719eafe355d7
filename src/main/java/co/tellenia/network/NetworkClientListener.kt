/*
 * The callback pair a network client uses to report either a response or a failure.
 */
package co.tellenia.network

interface NetworkClientListener<T: Any> {
    fun onSuccess(response: NetworkResponse<T>)
    fun onError(error: Error)
}
