package co.tellenia.views

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapters.ChainAdapter
import co.tellenia.R
import co.tellenia.models.Category
import co.tellenia.models.ChainItem
import co.tellenia.utils.Dimensions

/**
 * A titled category header above a horizontal list of chain cells; the constructor arguments go
 * straight to the adapter.
 */
class ChainsGroupView(
    context: Context, showMoreChains: Boolean,
    numberOfChainsOnScreen: Float, iconWidthInDp: Float, iconHeightInDP: Float, nameTextSize: Float,
    forceScrollBackToStart: Boolean, hideRedDot: Boolean
) : GeneralItemView<Category>(context) {
    private lateinit var recyclerViewAdapter: ChainAdapter
    private var chains: MutableList<ChainItem>? = null
    private lateinit var category: Category
    private var forceScrollBackToStart = false

    init {
        init(
            showMoreChains, numberOfChainsOnScreen, iconWidthInDp, iconHeightInDP, nameTextSize,
            forceScrollBackToStart, hideRedDot
        )
    }

    override fun getContentViewId(): Int {
        return R.layout.chains_item
    }

    /**
     * Despite its name, true shows the button and false makes it INVISIBLE, so it still takes up
     * space.
     */
    fun hideLocationDropDownButton(show: Boolean) {
        findViewById<LocationDropDownButton>(R.id.locationDropDownButton)
            .setVisibility(if (show) View.VISIBLE else View.INVISIBLE)
    }

    fun showHideBottomSeparater(show: Boolean) {
        findViewById<View>(R.id.bottomSeparatorView).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun init(
        showMoreChains: Boolean,
        numberOfChainsOnScreen: Float,
        iconWidthInDp: Float,
        iconHeightInDP: Float,
        nameTextSize: Float,
        forceScrollBackToStart: Boolean,
        hideRedDot: Boolean
    ) {
        setLayoutParams(
            ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        recyclerViewAdapter = ChainAdapter(
            showMoreChains, numberOfChainsOnScreen, iconWidthInDp, iconHeightInDP,
            nameTextSize, hideRedDot
        )
        findViewById<RecyclerView>(R.id.chainsRecyclerView)
            .setAdapter(recyclerViewAdapter)
        // A horizontal, non-reversed list, so position 0 is the leftmost chain and the one the
        // scroll reset returns to.
        findViewById<RecyclerView>(R.id.chainsRecyclerView).setLayoutManager(
            LinearLayoutManager(
                getContext(),
                RecyclerView.HORIZONTAL, false
            )
        )
        findViewById<LocationDropDownButton>(R.id.locationDropDownButton)
            .setTextStyle("sans-serif-medium", Typeface.NORMAL)
        this.forceScrollBackToStart = forceScrollBackToStart
    }

    fun setChains(chains: List<ChainItem>, resetScroll: Boolean) {
        // The view keeps its own copy, but the adapter gets the caller's list, so later changes to
        // that list reach the adapter and not this copy.
        this.chains = ArrayList<ChainItem>(chains)
        recyclerViewAdapter.items = chains
        recyclerViewAdapter.notifyDataSetChanged()
        // Smooth scrolling animates back from the current offset and does not jump straight to the
        // start.
        if (resetScroll) {
            findViewById<RecyclerView>(R.id.chainsRecyclerView).smoothScrollToPosition(0)
        }
    }

    override fun setItem(item: Category) {
        category = item
        val arrowView: RightArrowView = findViewById(R.id.rightArrowView)
        // A null category name becomes an empty title.
        arrowView.setTitle(category.name ?: "")

        setChains(category.chains, forceScrollBackToStart)
    }

    fun setRecyclerViewPadding(leftPadding: Float, rightPadding: Float) {
        // When both values are zero or less, the existing padding stays; one positive side is
        // enough to reset both sides, and the vertical padding becomes 0.
        if (leftPadding > 0 || rightPadding > 0) {
            val rv = findViewById<RecyclerView>(R.id.chainsRecyclerView)
            rv.setPadding(
                Dimensions.dpToPx(leftPadding).toInt(), 0,
                Dimensions.dpToPx(rightPadding).toInt(), 0
            )
        }
    }

    fun setRightArrowViewListener(listener: View.OnClickListener) {
        findViewById<RightArrowView>(R.id.rightArrowView).setOnClickListener(listener)
    }
}
