/*
 * Inflates the layout that a subclass names, and returns the root view. usesDataBinding picks
 * between data-binding inflation and plain inflation.
 */
package co.tellenia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

abstract class BaseBindingFragment: Fragment() {

    /**
     * Defaults to plain inflation. Override it to return true when the layout is a data-binding
     * layout.
     */
    protected open fun usesDataBinding() = false

    @LayoutRes
    protected abstract fun getContentViewId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (usesDataBinding()) {
            // The binding object is only a local here, so callers get just its root view.
            val viewBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, getContentViewId(), null, false)
            return viewBinding.root
        } else {
            inflater.inflate(getContentViewId(), null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
