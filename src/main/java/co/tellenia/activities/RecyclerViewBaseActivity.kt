/*
 * Base for screens built around one RecyclerView with id recyclerView. onCreate gives it the
 * subclass's layout manager and adapter and reports the total vertical scroll offset to
 * recyclerViewScrolled. Location permission answers are ignored unless a subclass overrides them.
 */
package co.tellenia.activities

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import co.tellenia.R

abstract class RecyclerViewBaseActivity : LocationPermissionActivity() {
    protected lateinit var recyclerView: RecyclerView

    /**
     * Running sum of the dy values from onScrolled: scrolling 30 down then 10 up gives 20.
     */
    private var scrollOffset = 0

    abstract fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>

    abstract fun getLayoutManager(): RecyclerView.LayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = getLayoutManager()
        recyclerView.adapter = getAdapter()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                recyclerViewScrolled(scrollOffset)
            }
        })
    }

    open fun recyclerViewScrolled(offset: Int) {
    }

    override fun onLocationPermissionGranted() {
    }

    override fun onLocationPermissionDenied() {
    }
}
