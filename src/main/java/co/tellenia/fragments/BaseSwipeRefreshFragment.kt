/*
 * Adds pull-to-refresh to the recycler list. After the parent view is inflated, it finds the
 * SwipeRefreshLayout and either connects a pull gesture to loadData(false) or disables the
 * gesture. When the view is created, it shows the spinner and calls loadData(true) for the first
 * load. startLoading and hideRefreshIndicator need swipeRefreshLayout to have been set in
 * onCreateView.
 */
package co.tellenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.tellenia.R

/**
 * Base list fragment with pull-to-refresh. Subclasses supply loadData, may override cleanUp and can opt out
 * of refresh or of the initial load.
 */
public abstract class BaseSwipeRefreshFragment : RecyclerFragment() {

    protected lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            // isRefreshEnabled is read only here, at view creation. Changing its result afterwards
            // has no effect until the view is rebuilt.
            if (isRefreshEnabled()) {
                swipeRefreshLayout.isEnabled = true
                // A user pull passes false, while the automatic first load in onViewCreated passes
                // true, so loadData can tell the two apart.
                swipeRefreshLayout.setOnRefreshListener { loadData(false) }
            } else {
                swipeRefreshLayout.isEnabled = false
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cleanUp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner is shown before loadData starts, so it is visible even if the data arrives
        // at once.
        if (isLoadOnViewCreated()) {
            startLoading()
            loadData(true)
        }
    }

    open fun isLoadOnViewCreated(): Boolean {
        return true
    }

    open fun isRefreshEnabled(): Boolean {
        return true
    }

    protected fun hideRefreshIndicator() {
        swipeRefreshLayout.isRefreshing = false
    }

    protected fun startLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    abstract fun loadData(autoReload: Boolean)

    public open fun cleanUp() {}

    private val cachedViews: MutableMap<Int, View> = mutableMapOf()

}
