/*
 * A popup card that shows a map location's name, address, distance, description and logo, and can
 * hand the location to the Google Maps app. setData fills the views, stores the location and
 * installs both tap handlers. openInGoogleMap reads the stored location, so it does nothing until
 * setData has run. Tapping the address asks for confirmation first, while tapping navigation opens
 * Maps at once.
 */
package co.tellenia.views

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import co.tellenia.R
import co.tellenia.activities.TelleniaActivity
import co.tellenia.app.TelleniaApp
import co.tellenia.models.MapLocation
import co.tellenia.utils.AlertDialogUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import glide.GlideFactory
import kotlinx.android.synthetic.main.brand_map_popup_view.view.*

class BrandMapPopupView : FrameLayout {
    // Written by setData and read by openInGoogleMap. While it is null, openInGoogleMap does
    // nothing.
    var mapLocation: MapLocation? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.brand_map_popup_view, this)
    }

    fun openInGoogleMap() {
        mapLocation?.let {
            val uri = Uri.parse(it.mapUri)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Limits the intent to the Google Maps app package instead of any app that can view
            // the URI.
            intent.setPackage("com.google.android.apps.maps")
            context.startActivity(intent)
        }
    }

    fun setData(mapLocation: MapLocation) {
        this.mapLocation = mapLocation

        addressTextView.text = mapLocation.addressText
        distanceTextView.text = mapLocation.distanceText
        // BufferType.SPANNABLE keeps the provider text as a spannable. A missing provider passes
        // null, which TextView shows as empty.
        opentimeTextView.setText(mapLocation.descriptionTextProvider?.getDescriptionText(), TextView.BufferType.SPANNABLE)
        nameTextView.text = mapLocation.name
        // The logo is loaded only for a non-empty URL, and the launcher icon is used otherwise.
        // DiskCacheStrategy.DATA caches the downloaded source data.
        if(mapLocation.logoUrl != null && mapLocation.logoUrl!!.length > 0) {
            GlideFactory.withContext(TelleniaApp.getInstance())
                .load(mapLocation.logoUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(chainIconImage)
        }else{
            chainIconImage.setImageResource(R.drawable.ic_launcher_round)

        }

        // Each setData call replaces both listeners. The dialog message uses this call's location
        // name, while the Open button goes through the stored field.
        addressMaskView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Casts the view's context to TelleniaActivity, so this view must be inflated inside
                // that activity or the tap throws.
                AlertDialogUtils.alert((context as TelleniaActivity),
                    context.resources.getString(R.string.open_in_google_maps),
                    context.resources.getString(R.string.do_you_want_to_show_in_google_map, mapLocation.name),
                    AlertDialogUtils.DialogButton(context.resources.getString(R.string.open), object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            openInGoogleMap()
                        }
                    }),
                    AlertDialogUtils.DialogButton(context.resources.getString(R.string.cancel), null),
                )
            }
        })

        navigationMaskView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Opens Maps directly, with no confirmation dialog.
                openInGoogleMap()
            }
        })
    }
}
