/*
 * Inflates an address entry row, an EditText beside a ProgressBar, and passes each finished edit
 * of the text as a String to one TextChangeListener. The owner sets that listener and toggles the
 * spinner with showHideLoading while it works on the text.
 */
package co.tellenia.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import co.tellenia.R

class InputAddressItemView : FrameLayout {

  constructor (context: Context):super(context){
    this.init()
  }

  /**
   * setTextChangeListener must run before any text change, since the watcher reads this lateinit
   * field and reading it unset throws.
   */
  private lateinit var listener:TextChangeListener

  fun init(){
    LayoutInflater.from(context).inflate(R.layout.enter_address_item_view,this,true)
    this.setLayoutParams(ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

    val addressTextView  = findViewById<EditText>(R.id.addAddressEditTextView)
    addressTextView.addTextChangedListener(object : TextWatcher{
      override fun afterTextChanged(editable: Editable?) {
          listener.textChanged(editable.toString())
      }

      override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
      }

    })
  }

  interface TextChangeListener {
    fun textChanged(text:String)
  }

  fun setTextChangeListener(listener:TextChangeListener){
    this.listener=listener
  }

  fun showHideLoading(show: Boolean) {
    val indicator = findViewById<ProgressBar>(R.id.predictionIndicator)
    // INVISIBLE rather than GONE keeps the spinner's space, so the row does not shift when it
    // toggles.
    indicator.visibility = if (show) View.VISIBLE else View.INVISIBLE
  }


}
