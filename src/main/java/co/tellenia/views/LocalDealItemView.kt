/*
 * One restaurant card in a local deals list. setRestaurant fills in name and distance, shows the
 * first deal's thumbnail and styled subtitle, and makes a tap on the card's MaskView open
 * DealsActivity for that restaurant. setDealImage fetches the picture through GlideFactory and can
 * also be called on its own.
 */
package co.tellenia.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import co.tellenia.R
import co.tellenia.activities.DealsActivity
import co.tellenia.models.Restaurant
import com.bumptech.glide.load.engine.DiskCacheStrategy
import glide.GlideFactory

class LocalDealItemView : FrameLayout{
    constructor (context: Context):super(context){
      this.init()
    }

    fun init(){
        LayoutInflater.from(context).inflate(R.layout.local_deal_item_view,this,true)
        this.setLayoutParams(ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

    }

    fun setDealImage(imageUrl: String?) {
        val imageView= findViewById<FixedHeightAspectRatioImageView>(R.id.dealImageView)
        // DiskCacheStrategy.DATA caches the downloaded source data on disk rather than resized
        // results, so later loads of the same URL can be served from disk.
        GlideFactory.
            withContext(context).load(imageUrl).
            diskCacheStrategy(DiskCacheStrategy.DATA).
            into(imageView)
    }

    fun setRestaurant(restaurant:Restaurant){
      findViewById<TextView>(R.id.restaurantNameTextView).text = restaurant.name
      findViewById<TextView>(R.id.distanceTextView).text = restaurant.distanceText
      val dealList= restaurant.deals
      // With a null or empty deal list the image and highlight text are not touched, so they keep
      // whatever they showed before.
      if (!dealList.isNullOrEmpty()) {
          setDealImage(dealList.get(0).thumbNailUrl)
          findViewById<TextView>(R.id.highlightTextView).setText(dealList.get(0).getLocalDealAttributedSubtitle(context),TextView.BufferType.SPANNABLE)
      }

      val btn = findViewById<MaskView>(R.id.localDealItemMaskView)
      btn.setOnClickListener(object : OnClickListener {
          override fun onClick(view: View?) {
              DealsActivity.show(context, restaurant, null)
          }
      })
    }

}
