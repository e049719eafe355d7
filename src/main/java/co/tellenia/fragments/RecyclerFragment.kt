/*
 * Wires the RecyclerView found in the inflated layout to the subclass's layout manager and
 * adapter. It then forwards scroll events and child attach and detach events to abstract hooks.
 * Vertical scroll deltas are summed into scrollOffset, and updateHeaderAlpha receives the new
 * total on every scroll, so a header can react to how far the list has moved.
 */
package co.tellenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.tellenia.R

abstract class RecyclerFragment : BaseBindingFragment() {

    protected lateinit var recyclerView: RecyclerView

    /**
     * Running sum of all dy values. Scrolling down adds and scrolling up subtracts, so +30
     * followed by -10 gives 20.
     */
    protected var scrollOffset = 0

    /**
     * Read once in onCreateView, so it must already return the adapter meant for the list when the
     * view is created.
     */
    abstract val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    /**
     * Called as each item view attaches to the window, for example when it scrolls into view.
     */
    abstract fun onChildAttached(child: View?)

    abstract fun onChildDetached(child: View?)

    abstract fun updateHeaderAlpha(offset: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.apply {
            // The layout must contain a RecyclerView with the id recyclerView; otherwise this
            // assignment fails.
            recyclerView = view.findViewById(R.id.recyclerView)
            recyclerView.layoutManager = createLayoutManager()
            recyclerView.adapter = adapter
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollOffset += dy
                    updateHeaderAlpha(scrollOffset)
                }
            })

            recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewDetachedFromWindow(view: View) {
                    onChildDetached(view)
                }

                override fun onChildViewAttachedToWindow(view: View) {
                    onChildAttached(view)
                }
            })
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
