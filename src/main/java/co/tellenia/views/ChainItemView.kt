package co.tellenia.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.tellenia.activities.AllCategoriesActivity
import co.tellenia.activities.DealsActivity
import co.tellenia.app.TelleniaApp
import co.tellenia.R
import co.tellenia.managers.AnalyticsManager
import co.tellenia.models.ChainItem
import co.tellenia.utils.Dimensions
import co.tellenia.utils.StringUtils

import com.bumptech.glide.load.engine.DiskCacheStrategy

import glide.GlideFactory

/**
 * Row cell for one chain in a horizontal chain list; the red dot marks chains that
 * ChainItem.unread() reports as unread, and hideRedDot keeps it off.
 */
class ChainItemView : GeneralItemView<ChainItem> {
    private var iconView: ImageView? = null
    private var nameView: TextView? = null
    private var maskView: MaskView? = null
    var chain: ChainItem? = null
    private var hideRedDot = true

    /**
     * Every cell listens for the same broadcast, so each one checks the chain id and only the cell
     * showing that chain refreshes its dot.
     */
    private val chainOpenTimeChangedReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?
            ) {
                if (intent != null) {
                    val chainId: String? = intent.getStringExtra(CHAIN_ID)
                    val chain1: ChainItem? = this@ChainItemView.chain
                    // An empty id, a cell not yet bound to a chain, or a different chain id leaves
                    // the dot untouched.
                    if (chainId != null && !chainId.isEmpty() && chain1 != null && chain1.id == chainId) {
                        updateRedDotVisiability()
                    }
                }
            }
        }

    constructor(context: Context) : this(
        context = context,
        width = ViewGroup.LayoutParams.WRAP_CONTENT,
        height = ViewGroup.LayoutParams.MATCH_PARENT
    )

    constructor(context: Context, width: Int, height: Int) : super(context) {
        layoutParams = ViewGroup.MarginLayoutParams(width, height)
        clipChildren = false
        clipToPadding = false
        // These lookups rely on the superclass constructor having inflated getContentViewId()
        // already; otherwise they return null and the later !! calls throw.
        iconView = findViewById(co.tellenia.tellenia.R.id.chainIconView)
        nameView = findViewById(co.tellenia.tellenia.R.id.chainNameTextView)
        maskView = findViewById(R.id.chainItemMaskView)
    }

    // The receiver is registered only while the cell is in a window, so the app keeps no
    // reference to a discarded cell.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TelleniaApp.getInstance()
            .registerLocalReceiver(
                chainOpenTimeChangedReceiver,
                IntentFilter(ChainReadNotification)
            )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TelleniaApp.getInstance().unregisterLocalReceiver(chainOpenTimeChangedReceiver)
    }

    private fun setRedDotVisiability(visiable: Boolean) {
        findViewById<ImageView>(R.id.dot_view).setVisibility(if (visiable) View.VISIBLE else View.GONE)
    }

    override fun getContentViewId(): Int {
        return R.layout.chain_recyclerview_item_view
    }

    /**
     * Showing the dot here ignores unread state; the next updateRedDotVisiability() call brings it
     * back in line with the chain.
     */
    fun setHideRedDot(hide: Boolean) {
        this.hideRedDot = hide
        setRedDotVisiability(!hide)
    }

    fun setImageSize(widthInDp: Float, heightInDp: Float) {
        iconView!!.getLayoutParams().width = Dimensions.dpToPx(widthInDp).toInt()
        iconView!!.getLayoutParams().height = Dimensions.dpToPx(heightInDp).toInt()
        iconView!!.requestLayout()
    }

    /**
     * Cells can be rebound to new chains, so the icon background, scale type, dot and click target
     * are all reset here to undo setupForLastItem().
     */
    override fun setItem(item: ChainItem) {
        chain = item
        nameView!!.setText(item.name)

        // With no logo URL the previous image is cleared, so a reused cell shows no icon.
        if (!StringUtils.isEmpty(chain!!.logoUrl)) {
            GlideFactory.withContext(getContext())
                .load(chain!!.logoUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(iconView!!)
        } else {
            GlideFactory.withContext(getContext()).clear(iconView!!)
            iconView!!.setImageDrawable(null)
        }

        iconView!!.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white))
        iconView!!.setScaleType(ImageView.ScaleType.FIT_CENTER)

        updateRedDotVisiability()
        maskView!!.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DealsActivity.show(getContext(), null, chain)
                }
            }
        )
    }

    fun setNameTextViewSize(textSize: Float) {
        val tv = findViewById<TextView>(R.id.chainNameTextView)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    /**
     * Turns the cell into the trailing "more" entry, which opens all categories instead of a
     * chain's deals.
     */
    fun setupForLastItem() {
        iconView!!.setBackgroundResource(R.drawable.more_chain_background)
        iconView!!.setImageResource(R.drawable.more_arrow)
        iconView!!.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        nameView!!.setText(getContext()!!.getResources()!!.getString(R.string.more))
        setRedDotVisiability(false)
        maskView!!.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AllCategoriesActivity.show(getContext())
                    AnalyticsManager.logEvent("open_categories_from_more", null)
                }
            }
        )
    }

    /**
     * The dot shows only when hiding is off, a chain is bound, and that chain reports unread.
     */
    fun updateRedDotVisiability() {
        var show: Boolean = false
        if (!hideRedDot && chain != null) {
            show = chain!!.unread()
        }
        setRedDotVisiability(show)
    }

    companion object {
        val ChainReadNotification: String =
            "ChainReadNotification"
        val CHAIN_ID: String = "chainIDNotification"

        fun handleChainOpened(chain: ChainItem) {
            // The read time is stored in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
            chain.lastReadTime = System.currentTimeMillis() / 1000

            val intent = Intent(ChainReadNotification)
            intent.putExtra(CHAIN_ID, chain.id)
            TelleniaApp.getInstance().sendLocalBroadcast(intent)
        }
    }
}
