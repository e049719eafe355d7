/*
 * Lists gas stations below a single header row. Position 0 uses the header view type, and each
 * later position shows the station one index earlier.
 */
package adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import co.tellenia.models.GasStation
import co.tellenia.views.GasItemView
import co.tellenia.views.GasRecyclerViewItemHeaderView
import co.tellenia.views.GeneralItemView

class GasListAdapter: BaseItemAdapter<GasStation>() {

    private val itemType = 1
    private val headerType = 0

    override fun createItemView(context: Context, viewType: Int): GeneralItemView<GasStation> {
        if (viewType == headerType) {
            return GasRecyclerViewItemHeaderView(context)
        } else {
            return GasItemView(context)
        }
    }

    override fun getItemCount(): Int {
        // An empty list shows no header either; three stations give four rows.
        return if (items.size == 0) 0 else items.size + 1 //should add header
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) headerType else itemType
    }

    /**
     * With no stations nothing is bound. The header is bound through the base class at position 0,
     * so it receives the first station as its item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (items.size > 0) {
            if (position == 0) {
                super.onBindViewHolder(holder, position)
            } else {
                (holder.itemView as GeneralItemView<GasStation>).item = items[position - 1]
            }
        }
    }
}
