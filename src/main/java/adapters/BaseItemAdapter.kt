/*
 * A RecyclerView adapter base that shows `items` one per row. `onCreateViewHolder` wraps the view
 * built by the subclass's `createItemView` in an `ItemViewHolder`. `onBindViewHolder` hands that
 * view the item at the bound position.
 */
package adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.tellenia.models.TelleniaObject
import co.tellenia.views.GeneralItemView

abstract class BaseItemAdapter<T : TelleniaObject> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun createItemView(context: Context, viewType: Int): GeneralItemView<T>
    var items: List<T> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<T> {
        val context = parent.context
        val view = createItemView(context, viewType)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        // Views that are not a `GeneralItemView` are left unbound, and the cast to
        // `GeneralItemView<T>` is unchecked.
        if (itemView is GeneralItemView<*>) {
            (itemView as GeneralItemView<T>).item = items[position]
        }
    }
}
