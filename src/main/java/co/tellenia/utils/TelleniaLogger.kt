/*
 * Wraps android.util.Log and tags each message with the caller's runtime class name. The d, v and
 * i methods check isLogEnabled first, which returns true. The e and w methods always log.
 */
package co.tellenia.utils

import android.util.Log

object TelleniaLogger {
    fun isLogEnabled(): Boolean {
        return true
    }

    fun d(caller: Any, msg: String) {
        if (isLogEnabled()) {
            Log.d(caller.javaClass.name, msg)
        }
    }

    fun e(caller: Any, msg: String) {
        Log.e(caller.javaClass.name, msg)
    }

    /**
     * This is the only overload that accepts a null caller. A null caller logs under a tag not
     * taken from any class.
     */
    fun e(caller: Any?, msg: String, e: Throwable) {
        if (caller != null) {
            Log.e(caller.javaClass.name, msg, e)
        } else {
            Log.e("", msg, e)
        }
    }

    fun i(caller: Any, msg: String, err: Throwable) {
        if (isLogEnabled()) {
            Log.i(caller.javaClass.name, msg, err)
        }
    }

    fun i(tag: String, msg: String) {
        if (isLogEnabled()) {
            Log.i(tag, msg)
        }
    }

    fun i(caller: Any, msg: String) {
        // Delegates to the tag overload, so the enabled check happens there.
        i(caller.javaClass.name, msg)
    }

    fun v(caller: Any, msg: String) {
        if (isLogEnabled()) {
            Log.v(caller.javaClass.name, msg)
        }
    }

    fun w(caller: Any, msg: String) {
        Log.w(caller.javaClass.name, msg)
    }

    fun w(caller: Any, msg: String, e: Throwable) {
        Log.w(caller.javaClass.name, msg, e)
    }
}
