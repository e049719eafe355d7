/*
 * Lists chain items in cells whose width, icon size and name size come from the constructor. When
 * showMoreItem is set, one extra trailing cell is set up by setupForLastItem, and all other rows
 * fall through to BaseItemAdapter's binding.
 */
package adapters

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import co.tellenia.models.ChainItem
import co.tellenia.utils.ViewUtil
import co.tellenia.views.ChainItemView
import co.tellenia.views.GeneralItemView

class ChainAdapter(private val showMoreItem: Boolean, private val numberOfChainsOnScreen: Float,
                   private val iconWidthInDp: Float, private val iconHeightInDP: Float,
                   private val nameTextSize: Float, private val hideRedDot: Boolean) : BaseItemAdapter<ChainItem>() {

    override fun createItemView(context: Context, viewType: Int): GeneralItemView<ChainItem> {
        var chainView = ChainItemView(context)
        // A positive count divides the window width: a 1080 px window with 2.5 gives a minimum
        // width of 432 px. Zero or less makes the cell full width with its content centred.
        if(numberOfChainsOnScreen > 0) {
            chainView.minimumWidth = (ViewUtil.getWindowWidth(context)/numberOfChainsOnScreen).toInt()
        }else {
            chainView = ChainItemView(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            chainView.gravity = Gravity.CENTER_HORIZONTAL
        }
        chainView.setHideRedDot(hideRedDot)
        return chainView
    }

    override fun getItemCount(): Int {
        return if(showMoreItem) items!!.size + 1 else items!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Zero or negative sizes keep the view's own defaults. These run before the last-cell
        // check, so the extra cell gets them too.
        if(iconHeightInDP > 0 && iconWidthInDp > 0) {
            (holder.itemView as ChainItemView).setImageSize(iconWidthInDp, iconHeightInDP)
        }
        if(nameTextSize > 0)
            (holder.itemView as ChainItemView).setNameTextViewSize(nameTextSize)
        // With 4 items and showMoreItem, itemCount is 5. Position 4 has no backing item, so it
        // skips super.
        if (position == itemCount - 1 && showMoreItem) {
            (holder.itemView as ChainItemView).setupForLastItem()
            return
        }
        super.onBindViewHolder(holder, position)
    }


}
