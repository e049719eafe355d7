/*
 * Base for pull-to-refresh feed screens. onCreate binds the refresh layout and, when swipeable,
 * wires swipes to reload. onResume shows the spinner and calls reload unless shouldAutoReload
 * returns false. Subclasses load data in reload and must call finishLoading to stop the spinner.
 */
package co.tellenia.activities

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.tellenia.R

abstract class FeedRecyclerViewActivity : RecyclerViewBaseActivity() {
    protected lateinit var swipeRefreshLayout: SwipeRefreshLayout

    protected fun finishLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain swipe_refresh_layout. swipeable is read only here, so changing
        // its result later has no effect.
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        if (swipeable()) {
            swipeRefreshLayout.isEnabled = true
            swipeRefreshLayout.setOnRefreshListener { this.reload() }
        } else {
            swipeRefreshLayout.isEnabled = false
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldAutoReload()) {
            startLoading()
            reload()
        }
    }

    abstract fun reload()

    open fun shouldAutoReload(): Boolean {
        return true
    }

    protected fun startLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    open fun swipeable(): Boolean {
        return true
    }
}
