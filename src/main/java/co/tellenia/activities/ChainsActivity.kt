/*
 * Lists a category's chains in a two-column grid under the back-button header, titled with the
 * category name. The Category arrives as a serializable extra, and the list-based show wraps bare
 * chains in a Category built from an empty string. After filling the adapter, onCreate logs
 * open_category with the category id, or open_unread_chains when the id is null or empty.
 */
package co.tellenia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.tellenia.managers.AnalyticsManager
import co.tellenia.models.Category
import co.tellenia.models.ChainItem
import co.tellenia.utils.Dimensions

import adapters.ChainAdapter

class ChainsActivity: BackButtonHeaderActivity() {

    companion object {
        val CATEGORY_OBJECT = "Category_Object"
         fun show(context: Context, category: Category)  {
            val intent = Intent(context, ChainsActivity::class.java)
            intent.putExtra(ChainsActivity.CATEGORY_OBJECT, category)
            context.startActivity(intent)
        }

        fun show(context: Context, chains: List<ChainItem>) {
            // Wraps the list in a Category so it goes through the same extra and display path.
            show(context, Category("", chains))
        }

    }

    private var category: Category? = null

    override fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return chainAdapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2)
    }

    /**
     * Created when the activity is constructed, so getAdapter can return it whenever the base
     * activity asks.
     */
    private var chainAdapter = ChainAdapter(false, 0f, 80f, 80f, 13f, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds 20 dp margins on the left and right; the cast assumes recyclerView sits in a
        // ConstraintLayout.
        var layoutParams  = recyclerView.layoutParams as ConstraintLayout.LayoutParams
        val margin = Dimensions.dpToPx(20f).toInt()
        layoutParams.setMargins(margin, 0,  margin, 0)

        recyclerView.layoutParams = layoutParams

        intent.getSerializableExtra(ChainsActivity.CATEGORY_OBJECT)?.let {
            category = it as Category
            var title = category!!.name
            // A null name falls back to an empty title.
            if (title == null) {
                title = ""
            }
            backButtonHeader.setTitleText(title, alwaysShowTitle())
            category?.let {  category ->
                chainAdapter.items = category.chains
                // The adapter is notified after setItems so the grid redraws with the new chains.
                chainAdapter.notifyDataSetChanged()
            }
        }
        // Add analytics
        category?.let { category ->
            if (category.id.isNullOrEmpty() == true) {
                // Reached when the category id is null or empty, which is the case for the
                // list-based show.
                AnalyticsManager.logEvent("open_unread_chains", null)
            }
            else {
                val params = Bundle()
                params.putString("categoryId", category.id)
                AnalyticsManager.logEvent("open_category", params)
            }
        }
    }

    override fun alwaysShowTitle(): Boolean {
        return true
    }
}
