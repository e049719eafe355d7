package co.tellenia.network

import co.tellenia.utils.ThreadUtils

/**
 * Base of the clients that load on a background thread and report to one listener on the main
 * thread. A reload is refused while the previous one has not reported yet.
 */
abstract class NetworkClient<T : Any> {

    private var listener: NetworkClientListener<T>? = null
    private var isLoading = false

    /**
     * A null listener drops the results of loads still running.
     */
    fun setListener(listener: NetworkClientListener<T>?) {
        this.listener = listener
    }

    open fun reload(): Boolean {
        if (isLoading) {
            return false
        }
        isLoading = true
        return true
    }

    protected fun handleSuccess(response: NetworkResponse<T>) {
        ThreadUtils.runInForeground {
            isLoading = false
            listener?.onSuccess(response)
        }
    }

    protected fun handleError(error: Error) {
        ThreadUtils.runInForeground {
            isLoading = false
            listener?.onError(error)
        }
    }

    protected fun runInBackground(task: Runnable) {
        ThreadUtils.runInBackground(task)
    }
}
