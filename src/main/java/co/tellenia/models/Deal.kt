/*
 * Holds one deal as read from JSON through the Gson field names, builds its styled subtitle text
 * and opens the screen that shows it. The contentType string picks one of three activities in
 * openDeal, which passes the deal itself, plus an optional restaurant and chain, as intent extras;
 * an unrecognised type opens nothing. Both subtitle helpers feed one builder that puts the
 * highlight text in front when there is one. clone lets a redirect open a changed copy while the
 * original deal stays as it was.
 */
package co.tellenia.models

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan

import androidx.core.content.ContextCompat

import co.tellenia.R
import co.tellenia.activities.DealDetailActivity
import co.tellenia.activities.DealImageActivity
import co.tellenia.activities.DealNativeActivity
import co.tellenia.activities.DealWebActivity

import com.google.gson.annotations.SerializedName

import java.util.Locale

class Deal : TelleniaObject {

    enum class CONTENT_TYPE {
        image,
        native,
        web,
        unknown
    }

    companion object {
        /**
         * Copies field by field and turns null strings into empty ones; of the inherited fields
         * only id is copied, and the copy shares the same DealRedirect object.
         */
        fun clone(deal: Deal): Deal {
            val clone = Deal(deal.title ?: "", deal.thumbNailUrl ?: "")
            clone.id = deal.id
            clone.hightLight = deal.hightLight ?: ""
            clone.tapZoomScale = deal.tapZoomScale
            clone.subTitle = deal.subTitle ?: ""
            clone.contentType = deal.contentType
            clone.url = deal.url ?: ""
            clone.fullDescription = deal.fullDescription ?: ""
            clone.expireTime = deal.expireTime
            clone.redirect = deal.redirect
            return clone
        }
    }

    @SerializedName("redirect")
    var redirect: DealRedirect? = null

    @SerializedName("tapZoomScale")
    var tapZoomScale: Float = 0.0f

    @SerializedName("highlight")
    var hightLight: String? = ""

    @SerializedName("subtitle")
    var subTitle: String? = ""

    @SerializedName("contentType")
    var contentType: String = ""

    @SerializedName("url")
    var url: String? = ""

    @SerializedName("fullDescription")
    var fullDescription: String? = ""

    @SerializedName("expiry")
    var expireTime: Long = -1

    @SerializedName("title")
    var title: String? = null

    @SerializedName("thumbnailUrl")
    var thumbNailUrl: String? = null

    /**
     * True whenever the JSON carried a redirect object, whatever its contents.
     */
    val isRedirectAvailable: Boolean get() {
        return this.redirect != null
    }

    /**
     * Title and thumbnail are required here; every other field keeps its default until set or
     * filled by Gson.
     */
    constructor(title: String, thumbNailUrl: String):super() {
        this.title = title
        this.thumbNailUrl = thumbNailUrl
    }

    /**
     * With highlight "20% off" and normal "Burgers" the result is "20% off  ⋅  Burgers": the
     * highlight is black-weight, bold and in the primary colour, and "Burgers" is drawn at 92%
     * size. A null or empty highlight returns the normal text with no spans.
     */
    fun getDealAttributedSubtitle(context: Context, hightlightText: String?, normalText: String): SpannableString {
        if (hightlightText == null || hightlightText.isEmpty()) {
            return SpannableString(normalText)
        }
        val textString = "$hightlightText  ⋅  $normalText"
        val spnText = SpannableString(textString)
        val start = textString.indexOf(hightlightText, 0)
        // The combined string begins with the highlight, so start is 0 for any non-empty highlight
        // and this branch always runs.
        if (start >= 0) {
            spnText.setSpan(TypefaceSpan("sans-serif-black"), start, start + hightlightText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spnText.setSpan(StyleSpan(Typeface.BOLD), start, start + hightlightText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spnText.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), start, start + hightlightText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The span goes on the first place normalText occurs, searched from the start of the
            // combined string.
            val normalTxtStart = textString.indexOf(normalText, 0)
            spnText.setSpan(RelativeSizeSpan(0.92f), normalTxtStart, normalTxtStart + normalText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spnText
    }

    /**
     * Pairs the highlight with the subtitle; a null subtitle becomes empty text.
     */
    fun getDefaultAttributedSubtitle(context: Context): SpannableString {
        return this.getDealAttributedSubtitle(context, this.hightLight, this.subTitle ?: "")
    }

    /**
     * Same styling, but the title stands in for the subtitle.
     */
    fun getLocalDealAttributedSubtitle(context: Context): SpannableString {
        return this.getDealAttributedSubtitle(context, this.hightLight, this.title ?: "")
    }

    fun getDealContentType(): CONTENT_TYPE {
        // The incoming value is lowercased, in the root locale whatever the device's, so "Web" or
        // "WEB" still match the lowercase enum names; anything else maps to unknown.
        val contentTypeStr = this.contentType.lowercase(Locale.ROOT)
        // Compares against the enum constant names, so only "image", "native" and "web" select a
        // screen.
        return when (contentTypeStr) {
            CONTENT_TYPE.image.toString() -> CONTENT_TYPE.image
            CONTENT_TYPE.native.toString() -> CONTENT_TYPE.native
            CONTENT_TYPE.web.toString() -> CONTENT_TYPE.web
            else -> CONTENT_TYPE.unknown
        }
    }

    /**
     * Prefers url and falls back to the thumbnail; both missing gives an empty string.
     */
    val imageUrl: String get() {
        if (!this.url.isNullOrEmpty()) {
            return this.url ?: ""
        }
        return this.thumbNailUrl ?: ""
    }

    /**
     * The restaurant and chain extras are added only when non-null.
     */
    fun openDeal(context: Context, restaurant: Restaurant?, chain: ChainItem?) {
        val contentType = getDealContentType()
        var destinationClass: Intent? = null
        when (contentType) {
            CONTENT_TYPE.image -> {
                destinationClass = Intent(context, DealImageActivity::class.java)
            }

            CONTENT_TYPE.native -> {
                destinationClass = Intent(context, DealNativeActivity::class.java)
            }

            CONTENT_TYPE.web -> {
                destinationClass = Intent(context, DealWebActivity::class.java)
            }

            else -> { }
        }

        // An unknown content type leaves the intent null, so no activity starts. The deal goes in
        // as a Serializable extra through TelleniaObject.
        destinationClass?.let { intent ->
            intent.putExtra(DealDetailActivity.DEAL_OBJECT, this)
            if (restaurant != null) {
                intent.putExtra(DealDetailActivity.RESTAURANT_OBJECT, restaurant)
            }
            if (chain != null) {
                intent.putExtra(DealDetailActivity.CHAIN_OBJECT, chain)
            }
            context.startActivity(intent)
        }
    }
}
