/*
 * Lists categories, each as a ChainsGroupView whose right-arrow tap opens ChainsActivity for that
 * category. Binding also adjusts each row by position: the first row hides its location drop-down
 * button, and every row but the last shows a bottom separator.
 */
package adapters

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

import co.tellenia.activities.ChainsActivity
import co.tellenia.models.Category
import co.tellenia.views.ChainsGroupView
import co.tellenia.views.GeneralItemView

class CategoryAdapter : BaseItemAdapter<Category>() {
    override fun createItemView(context: Context, viewType: Int): GeneralItemView<Category>{
        val chainView = ChainsGroupView(context, false, 2.5f, 85.0f, 85.0f, 13.0f, true, false);
        chainView.setRecyclerViewPadding(8.0f, 0.0f)

        return chainView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chainView = holder.itemView as ChainsGroupView
        val category = items[position]

        chainView.setItem(category)
        chainView.hideLocationDropDownButton(position == 0)
        chainView.showHideBottomSeparater(position != items.size - 1)

        (holder.itemView as ChainsGroupView).setRightArrowViewListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val context = holder.itemView.context
                // Uses the position captured when this row was bound and reads items at tap time.
                ChainsActivity.show(context, items[position])
            }
        })
    }
}
