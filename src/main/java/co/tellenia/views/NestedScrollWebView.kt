package co.tellenia.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The deal page's WebView (deal_webview_activity.xml); its screen uses WebView members only.
 */
class NestedScrollWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr)
