/*
 * A plain RecyclerView holder whose item view is typed as a `GeneralItemView` of `T`.
 */
package adapters

import androidx.recyclerview.widget.RecyclerView
import co.tellenia.models.TelleniaObject
import co.tellenia.views.GeneralItemView

class ItemViewHolder<T : TelleniaObject>(itemView: GeneralItemView<T>) : RecyclerView.ViewHolder(itemView)
