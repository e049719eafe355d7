package co.tellenia.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import co.tellenia.R
import co.tellenia.utils.shouldOverrideUrlLoading
import co.tellenia.views.BackButtonHeaderView

class WebViewActivity : TelleniaActivity() {
    companion object {
        /**
         * Extra keys read back in onCreate; a missing extra reads as null there.
         */
        val WEB_URL = "web_url"
        val TITLE_TEXT = "title_text"

        /**
         * An empty url or title is not put in the intent, so onCreate sees null, skips loading and
         * shows an empty title.
         */
        fun show(context: Context, url: String, title: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            if (url.isNotEmpty()) {
                intent.putExtra(WEB_URL, url)
            }
            if (title.isNotEmpty()) {
                intent.putExtra(TITLE_TEXT, title)
            }
            context.startActivity(intent)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.webview_activity
    }

    private lateinit var webView: WebView
    private lateinit var headerView: BackButtonHeaderView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        webView = findViewById(co.tellenia.tellenia.R.id.webView)

        val webUrl = intent.getStringExtra(WEB_URL)
        val titleText = intent.getStringExtra(TITLE_TEXT)

        webView.settings.javaScriptEnabled = true
        webView.settings.databaseEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request?.url.shouldOverrideUrlLoading()) {
                        try {
                            if (request?.url.toString().startsWith("intent://")) {
                                // parseUri throws on a malformed URI; the catch below logs it and
                                // the navigation is dropped.
                                val nextIntent: Intent = Intent.parseUri(request?.url.toString(), Intent.URI_INTENT_SCHEME)
                                if (nextIntent != null) {
                                    // The browsable category plus the cleared component and
                                    // selector mean the intent reaches only activities that accept
                                    // browser links, not a component named inside the URI.
                                    nextIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                                    nextIntent.component = null
                                    nextIntent.selector = null
                                    // A browser_fallback_url extra, when present, is loaded in
                                    // this view instead of launching anything.
                                    val fallbackUrl = nextIntent.getStringExtra("browser_fallback_url")
                                    if (fallbackUrl != null) {
                                        view?.loadUrl(fallbackUrl)
                                    } else {
                                        // If no app handles the intent, startActivity throws and
                                        // the catch only logs it.
                                        view?.context?.startActivity(nextIntent)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Log.i("WebViewActivity", "shouldOverrideUrlLoading Exception:" + e)
                        }
                    } else {
                        // Links the helper declines stay in this WebView instead of leaving the
                        // app.
                        view?.loadUrl(request?.url.toString())
                    }
                }
                // Returning true stops the WebView's own load every time, so only the explicit
                // loadUrl calls above navigate.
                return true
            }
        }

        if (!webUrl.isNullOrEmpty()) { webView.loadUrl(webUrl) }

        headerView = findViewById(co.tellenia.tellenia.R.id.headerView)
        // A null title becomes an empty string.
        headerView.setTitleText(titleText ?: "", true)

        val separaterView: View = headerView.findViewById(R.id.separaterView)

        separaterView.alpha = 1f

        // Routes the header's back button to onBackPressed, the same as the system back key.
        headerView.backButton.setOnClickListener { onBackPressed() }

    }

}
