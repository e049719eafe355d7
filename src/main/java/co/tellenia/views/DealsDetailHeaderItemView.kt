/*
 * Header card for the deal detail list that inflates its layout into itself and shows a title, a
 * logo loaded through Glide and a description, taken from either a chain or a restaurant; null
 * fields on either source are shown as empty strings.
 */
package co.tellenia.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import co.tellenia.R
import co.tellenia.models.ChainItem
import co.tellenia.models.Restaurant
import com.bumptech.glide.load.engine.DiskCacheStrategy
import glide.GlideFactory

class DealsDetailHeaderItemView(context: Context) : FrameLayout(context) {
    init {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.deals_recyclerview_item_header_view, this, true)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    public fun setChain(chain: ChainItem) {
        setTitleText(chain.name ?: "")
        setChainIconImage(chain.logoUrl ?: "")
        setDescription(chain.subtitle ?: "")
    }

    public fun setChainIconImage(url: String) {
        // Looks up the icon view on each call; the DATA strategy keeps the fetched, undecoded
        // image in Glide's disk cache.
        GlideFactory.withContext(context).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(findViewById(R.id.chainIconView) as ImageView)
    }

    public fun setDescription(description: String) {
        (findViewById(R.id.descriptionTextView) as TextView).setText(description)
    }

    /**
     * Fills the same three fields as setChain, so calling either one later overwrites what the
     * other set.
     */
    public fun setRestaurant(restaurant: Restaurant) {
        setTitleText(restaurant.name ?: "")
        setChainIconImage(restaurant.logoUrl ?: "")
        setDescription(restaurant.subtitle ?: "")
    }

    public fun setTitleText(title: String) {
        (findViewById(R.id.titleTextView) as TextView).setText(title)
    }
}
