/*
 * A restaurant header. setData shows the chain snippet's subtitle when there is one and the
 * restaurant's own subtitle otherwise, puts the name and distance into a RightArrowView, and makes
 * a tap on the row's MaskView open DealsActivity for that restaurant.
 */
package co.tellenia.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import co.tellenia.R
import co.tellenia.activities.DealsActivity
import co.tellenia.models.Restaurant

class RestaurantTitleView : LinearLayout {

    constructor (context: Context):super(context){
        init(null)
    }


    constructor (context: Context, attrs: AttributeSet?):super(context,attrs){
        init(attrs)
    }

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr:Int):super(context,attrs,defStyleAttr){
        init(attrs)
    }

    fun init(attrs: AttributeSet?) {
        // Inflating with this as root attaches the layout's views to this LinearLayout, so the
        // findViewById calls here and in setData search inside it.
        inflate(getContext(), R.layout.restaurant_title_view, this)
        findViewById<RightArrowView>(R.id.rightArrowView).hideMaskView()
    }

    private var restaurant:Restaurant?=null

    fun setData(restaurant:Restaurant){
       this.restaurant=restaurant
       var view = findViewById<TextView>(R.id.restaurantDescriptionTextView)
       // The elvis operator falls back to restaurant.subtitle when chainSnippet is null or its
       // subtitle is null.
       val subtitle= restaurant.chainSnippet?.subtitle ?: restaurant.subtitle
       view.text=subtitle
       findViewById<RightArrowView>(R.id.rightArrowView).setTitle(restaurant.name ?: "")
       findViewById<RightArrowView>(R.id.rightArrowView).setDescription(restaurant.distanceText)

        var btn = findViewById<MaskView>(R.id.restaurantTitleMaskView)
        // Each setData call replaces the click listener, which opens DealsActivity with the
        // restaurant passed to that call.
        btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                DealsActivity.show(context, restaurant, null)
            }
        })
    }


}
