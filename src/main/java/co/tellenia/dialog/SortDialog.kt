/*
 * Shows a dialog with no title and two radio buttons for choosing the list sort order. It
 * preselects the caller's current order and, after the user picks a different option, closes
 * itself after a delay and reports the new order to a listener. The companion function builds,
 * wires up and shows the dialog in one call.
 */
package co.tellenia.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import co.tellenia.utils.ThreadUtils

class SortDialog(context: Context) : Dialog(context) {

    enum class SORT_TYPE {
        relevance,
        distance,
    }

    interface SortSelectedListener {
        fun sorttypeSelected(selectedType: SORT_TYPE)
    }

    companion object {
        fun showSortDialog(
            context: Context,
            listener: SortSelectedListener,
            defaultSelection: SORT_TYPE
        ) {
            val dialog =
                SortDialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(co.tellenia.R.layout.radiobutton_dialog)
            val radioGroup =
                dialog.findViewById<View>(co.tellenia.R.id.sort_type_group) as RadioGroup
            val radioRelative =
                dialog.findViewById<View>(co.tellenia.R.id.radioRelative) as RadioButton
            val radioDistance =
                dialog.findViewById<View>(co.tellenia.R.id.radioDistance) as RadioButton
            // The preselection is made before the change listener is attached, so checking the
            // default option here does not count as a user choice.
            when (defaultSelection) {
                SORT_TYPE.relevance -> radioRelative.isChecked = true
                SORT_TYPE.distance -> radioDistance.isChecked = true
            }
            radioGroup.setOnCheckedChangeListener(
                object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                        // Once a choice is made, touching outside the dialog no longer cancels it,
                        // so the delayed block below still runs before anything else closes it.
                        dialog.setCanceledOnTouchOutside(false)

                        // The delay of 500 keeps the new check mark visible briefly. After that
                        // the block dismisses the dialog before it maps the checked id.
                        ThreadUtils.runInForegroundWithDelay({
                            dialog.dismiss()
                            var newSortType: SORT_TYPE
                            when (checkedId) {
                                radioRelative.id -> newSortType = SORT_TYPE.relevance
                                radioDistance.id -> newSortType = SORT_TYPE.distance
                                else -> return@runInForegroundWithDelay
                            }
                            listener.sorttypeSelected(newSortType)
                        }, 500)
                    }
                })
            dialog.show()
        }
    }
}
