/*
 * Renders one gas station row with its name, address, price and posting time, distance and brand
 * logo, and opens a map when tapped. It extends GeneralItemView: getContentViewId supplies the
 * layout id and setItem fills the views. The view fields are looked up at construction, so the
 * base class must already have inflated that layout. A station with a zero latitude or longitude
 * counts as lacking coordinates: its distance is hidden and a tap runs a map search by name and
 * address instead of opening the in-app map.
 */
package co.tellenia.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import co.tellenia.R
import co.tellenia.activities.MapActivity
import co.tellenia.models.GasStation

import com.bumptech.glide.load.engine.DiskCacheStrategy

import glide.GlideFactory

class GasItemView : GeneralItemView<GasStation> {

    private val brandNameTextView: TextView = findViewById(R.id.brandNameTextView)
    private val addressTextView: TextView = findViewById(co.tellenia.tellenia.R.id.addressTextView)
    private val brandImage: ImageView = findViewById(R.id.brandImage)
    private val priceTextView: TextView = findViewById(R.id.priceTextView)
    private val distanceTextView: TextView = findViewById(co.tellenia.tellenia.R.id.distanceTextView)
    private val updateTimeTextView: TextView = findViewById(R.id.updateTimeTextView)
    private val maskView: View = findViewById(R.id.gasItemMaskView)
    private val centTextView: TextView = findViewById(R.id.centTextView)

    constructor(context: Context) : super(context) {
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getContentViewId(): Int {
        return R.layout.gas_recyclerview_item_view
    }

    fun openInGoogleMap(item: GasStation) {
        // The name and the comma-joined address are URI-encoded separately; geo:0,0 with a q
        // parameter asks the map app to search for that text.
        val intentUri = "geo:0,0?q=" + Uri.encode(item.name) + ", " + Uri.encode(item.address + "," + item.locality + "," + item.region)
        val gmmIntentUri = Uri.parse(intentUri)
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        context.startActivity(mapIntent)
    }

    fun setIconImage(url: String) {
        GlideFactory.withContext(context)
            .load(url)
            .placeholder(R.drawable.gas)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(brandImage)
    }

    override fun setItem(item: GasStation) {
        brandNameTextView.text = item.name
        addressTextView.text = item.getAddressText(false)
        var centText = ""
        // A price of zero or below counts as no price: price and time show dashes and the cent
        // sign is blanked, so a reused row keeps no old value.
        if (item.price > 0) {
            priceTextView.text = item.getPriceText()
            updateTimeTextView.text = item.getFormattedPostedTime()
            centText = "¢"
        } else {
            priceTextView.text = "---"
            updateTimeTextView.text = "---"
        }
        centTextView.text = centText
        // Both coordinates must be nonzero; a station whose latitude alone is 0.0 still counts as
        // lacking a location.
        if (item.latitude != 0.0 && item.longitude != 0.0) {
            distanceTextView.text = item.distanceText
            distanceTextView.visibility = VISIBLE
        } else {
            distanceTextView.visibility = INVISIBLE
        }
        val logoUrl = item.logoUrl
        // Without a logo the placeholder replaces the previous image.
        if (!logoUrl.isNullOrEmpty()) {
            setIconImage(logoUrl)
        } else {
            // Clearing cancels any pending load for a reused row, so a late image cannot overwrite
            // the placeholder.
            GlideFactory.withContext(context).clear(brandImage)
            brandImage.setImageResource(R.drawable.gas)
        }
        // The listener captures this item and replaces the one set by any earlier setItem.
        maskView.setOnClickListener {
            if (item.latitude != 0.0 && item.longitude != 0.0) {
                MapActivity.showMap(context, item)
            } else {
                openInGoogleMap(item)
            }
        }
    }
}
