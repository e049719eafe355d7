/*
 * A ViewPager adapter base: the subclass builds each page view for its position, the page is given
 * the item at that position and `pageWidthAt` sets its width. Each page view is also the key
 * object the pager tracks, so `isViewFromObject` compares by identity and `destroyItem` removes
 * that same view.
 */
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import co.tellenia.models.TelleniaObject
import co.tellenia.views.GeneralItemView

abstract class BasePagerAdapter<T : TelleniaObject>(val context: Context): PagerAdapter() {
    /**
     * Nullable: a null list gives a count of zero, and `instantiateItem` then leaves the page
     * view's item unset.
     */
    var items: List<T>? = arrayListOf()

    abstract fun createPageView(context: Context, position: Int): GeneralItemView<T>
    abstract fun pageWidthAt(position: Int): Float

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    var pageItems: List<T>?
        get() = items
        set(value) {
            items = value
        }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    /**
     * Returning `POSITION_NONE` makes the pager destroy and recreate every page on each
     * `notifyDataSetChanged`.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageWidth(position: Int): Float {
        return pageWidthAt(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pageView = createPageView(context, position)
        items?.let {
            pageView.item = it[position]
        }
        container.addView(pageView)
        return pageView
    }
}
