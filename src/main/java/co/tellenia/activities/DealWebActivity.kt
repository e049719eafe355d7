/*
 * Shows a deal's web page inside an embedded WebView, with the shared header serving as a
 * page-load progress indicator. The base DealDetailActivity uses the overridden getters to find
 * this layout's views, and the action dialog adds an option to open the deal URL in an external
 * browser. onCreate sets up the chrome client for progress and the web view client for load start,
 * finish, errors and link handling. It then enables JavaScript and storage and loads the deal URL
 * last, so every callback is in place before the first page starts.
 */
package co.tellenia.activities

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import co.tellenia.R
import co.tellenia.utils.AlertDialogUtils
import co.tellenia.utils.shouldOverrideUrlLoading
import co.tellenia.views.DealRedirectView
import co.tellenia.views.LocationHeaderView
import co.tellenia.views.NestedScrollWebView

class DealWebActivity : DealDetailActivity() {
    override fun getContentViewId(): Int {
        return R.layout.deal_webview_activity
    }

    override val adsContainer: LinearLayout? get() {
        return findViewById(R.id.adViewContainer)
    }

    override val dealRedirectView: DealRedirectView? get() {
        return findViewById(R.id.webRedirectView)
    }

    override val locationHeaderView: LocationHeaderView get() {
        return findViewById<LocationHeaderView>(R.id.webDealHeaderView)
    }

    override fun handleActionButtonClicked() {
        // The dialog's second button opens the deal URL through ACTION_VIEW; if no app can handle
        // it, the exception is swallowed and nothing happens.
        showActionDialog(null, AlertDialogUtils.DialogButton(resources.getString(R.string.open_in_browser), object: DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deal?.url))
                    startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                }
            }
        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Feeds the page load percentage, 0 to 100, to the header's progress bar.
        findViewById<NestedScrollWebView>(R.id.webView).setWebChromeClient(object: WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                findViewById<LocationHeaderView>(R.id.webDealHeaderView).setProgress(newProgress)
            }
        })

        findViewById<NestedScrollWebView>(R.id.webView).webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<LocationHeaderView>(R.id.webDealHeaderView).stopLoading()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Each new page, including redirects, restarts the header's loading state; finish
                // or a page error stops it.
                findViewById<LocationHeaderView>(R.id.webDealHeaderView).startLoading(3000)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // A failed image or script leaves the page itself still loading.
                if (request?.isForMainFrame == true) {
                    findViewById<LocationHeaderView>(R.id.webDealHeaderView).stopLoading()
                }
            }

            // The load that hit a certificate error is cancelled rather than continued.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request?.url.shouldOverrideUrlLoading()) {
                        try {
                            if (request?.url.toString().startsWith("intent://")) {
                                val intent = Intent.parseUri(request?.url.toString(), Intent.URI_INTENT_SCHEME)
                                if (intent != null) {
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                    intent.setComponent(null)
                                    intent.setSelector(null)
                                    view?.context?.startActivity(intent)
                                }
                            }
                        } catch (e: Exception) {
                            // Parse errors and a missing target activity both end up here and are
                            // only logged; the navigation is still consumed.
                            Log.i("DealWebActivity", "shouldOverrideUrlLoading Exception:"+e)
                        }
                    } else {
                        view?.loadUrl(request?.url.toString())
                    }
                }

                return true
            }

            // Older overload: every URL is loaded in the same WebView, so links never leave the
            // app through this path.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                view?.loadUrl(url)
                return true
            }
        }
        // Applied before the URL is loaded below, so the first page already runs with JavaScript,
        // database and DOM storage on; pinch zoom works while the on-screen zoom buttons stay
        // hidden.
        findViewById<NestedScrollWebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<NestedScrollWebView>(R.id.webView).settings.databaseEnabled = true
        findViewById<NestedScrollWebView>(R.id.webView).settings.domStorageEnabled = true
        findViewById<NestedScrollWebView>(R.id.webView).settings.builtInZoomControls = true
        findViewById<NestedScrollWebView>(R.id.webView).settings.displayZoomControls = false
        // With no deal or no URL the WebView stays blank.
        if (deal != null) {
            val url = deal!!.url
            if (url != null) {
                findViewById<NestedScrollWebView>(R.id.webView).loadUrl(url)
            }
        }
    }

}
