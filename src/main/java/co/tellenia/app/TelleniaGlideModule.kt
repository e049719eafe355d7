/*
 * Glide loads every GlideUrl through an OkHttp client whose interceptor wraps each response body,
 * so every read adds to a running byte count for that request's URL. The count goes to one shared
 * ImageLoadTracker. A caller calls track with a URL and listener before the image loads and
 * untrack when done; only tracked URLs are reported. The tracker limits how often reports go out
 * and delivers them on the main thread.
 */
package co.tellenia.app

import android.content.Context
import co.tellenia.utils.ThreadUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's Glide module: Glide fetches URLs with OkHttp, and the download of a tracked URL is
 * reported to its listener on the main thread.
 */
@GlideModule
class TelleniaGlideModule : AppGlideModule() {

    interface ImageProgressListener {
        fun onProgress(bytesRead: Long, expectedLength: Long)

        /**
         * The least change, in percent of the expected length, that is reported.
         */
        fun getGranualityPercentage(): Float
    }

    class ImageLoadTracker {
        private val listeners = ConcurrentHashMap<String, ImageProgressListener>()
        private val reportedPercentages = ConcurrentHashMap<String, Float>()

        fun track(url: String, listener: ImageProgressListener) {
            listeners[url] = listener
        }

        fun stopTracking(url: String) {
            listeners.remove(url)
            reportedPercentages.remove(url)
        }

        /**
         * Reports only a known length, once the read part has grown by the listener's granularity
         * or the download is complete.
         */
        fun update(url: String, bytesRead: Long, expectedLength: Long) {
            val listener = listeners[url] ?: return
            // An unknown length (OkHttp gives -1) means no reports for this response.
            if (expectedLength <= 0) {
                return
            }
            // Example: 2500 of 10000 bytes is 25%. With a granularity of 10 and 18 last reported,
            // the gap is 7, so this read is skipped unless the download is complete.
            val percentage = 100f * bytesRead / expectedLength
            val reported = reportedPercentages[url]
            if (reported == null || percentage - reported >= listener.getGranualityPercentage() || bytesRead >= expectedLength) {
                // Stored before posting, so the next gap is measured from this report even if the
                // main thread has not shown it yet.
                reportedPercentages[url] = percentage
                ThreadUtils.runInForeground {
                    // The posted task may run after untrack or after a new listener took the URL;
                    // either way the old listener gets nothing.
                    if (listeners[url] === listener) {
                        listener.onProgress(bytesRead, expectedLength)
                    }
                }
            }
        }
    }

    private class ProgressResponseBody(
        private val url: String,
        private val body: ResponseBody
    ) : ResponseBody() {
        /**
         * Built once, so repeated source() calls share one buffer and one running total.
         */
        private val source: BufferedSource by lazy {
            object : ForwardingSource(body.source()) {
                var totalBytesRead = 0L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    // The -1 at end of stream is not counted.
                    if (bytesRead > 0) {
                        totalBytesRead += bytesRead
                        imageLoadTracker.update(url, totalBytesRead, body.contentLength())
                    }
                    return bytesRead
                }
            }.buffer()
        }

        override fun contentType() = body.contentType()

        override fun contentLength() = body.contentLength()

        override fun source() = source
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                val response = chain.proceed(request)
                // The key is the original request URL as a string, so track must be called with
                // exactly this string for the download to be reported.
                response.newBuilder()
                    .body(ProgressResponseBody(request.url.toString(), response.body!!))
                    .build()
            }
            .build()
        // Replaces Glide's default loader for GlideUrl to InputStream, so image downloads go
        // through this client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }

    override fun isManifestParsingEnabled() = false

    companion object {
        val imageLoadTracker = ImageLoadTracker()

        fun track(url: String, listener: ImageProgressListener) {
            imageLoadTracker.track(url, listener)
        }

        fun untrack(url: String) {
            imageLoadTracker.stopTracking(url)
        }
    }
}
