/*
 * One row in an address prediction list. setText stores an AlgoliaPlace, shows its address without
 * a trailing ", Canada", and bolds the first case-insensitive match of the keyword in black. A tap
 * on the row's mask registers for LocationManager's loaded and load-failed notifications, then
 * hands the row to the PredictionClickedListener, which can read the place back through getPlace.
 * Whichever notification comes first hides the loading indicator and unregisters both receivers,
 * so each tap waits for one outcome.
 */
package co.tellenia.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import co.tellenia.R
import co.tellenia.app.TelleniaApp
import co.tellenia.managers.LocationManager
import co.tellenia.models.algolia.AlgoliaPlace

class PredictionItemView : FrameLayout {
    constructor (context: Context):super(context){
      this.init()
    }

    private lateinit var algoliaPlace:AlgoliaPlace
    /**
     * setListerner must be called before the first tap, since the click handler reads this
     * lateinit field.
     */
    private lateinit var listener:PredictionClickedListener
    private val canadaKeyword=", Canada"

    /**
     * The two receivers act the same, so success and failure end the wait alike. Each one
     * unregisters both, so the other does not fire later.
     */
    private val locationLoadedReceiver=object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            showHideLoading(false)
            unRegisterReceivers()
        }
    }

    private val locationDidNotloadedReceiver=object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            showHideLoading(false)
            unRegisterReceivers()
        }
    }

    interface PredictionClickedListener {
        fun itemCLicked(view: PredictionItemView)
    }

    private fun registerReceivers(){
        TelleniaApp.getInstance().registerLocalReceiver(locationLoadedReceiver, IntentFilter(LocationManager.loadedNotification))
        TelleniaApp.getInstance().registerLocalReceiver(locationDidNotloadedReceiver, IntentFilter(LocationManager.loadFailedNotification))
    }

    private fun unRegisterReceivers(){
        TelleniaApp.getInstance().unregisterLocalReceiver(locationLoadedReceiver)
        TelleniaApp.getInstance().unregisterLocalReceiver(locationDidNotloadedReceiver)
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.prediction_item_view,this,true)
        this.setLayoutParams(ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        var btn = findViewById<View>(R.id.predictItemMaskView)
        btn.setOnClickListener(object :OnClickListener{
            override fun onClick(view: View?) {
                if (listener != null) {
                    // The receivers are registered before the listener runs, so a notification
                    // that results from the listener's work is not missed.
                    registerReceivers()
                    listener.itemCLicked(this@PredictionItemView)
                }
            }

        })
    }

    fun getCanadaKeyword(): String {
        return canadaKeyword
    }

    fun setListerner(listener:PredictionClickedListener) {
        this.listener = listener
    }

    fun getAlgoliaPlace(): AlgoliaPlace {
        return algoliaPlace
    }

    fun setAlgoliaPlace(algoliaPlace:AlgoliaPlace){
        this.algoliaPlace=algoliaPlace
    }

    // Drops a trailing ", Canada" from the address
    fun getDisplayText(place:AlgoliaPlace):String{
        var fullAddress = place.fullAddress
        var index= fullAddress.indexOf(getCanadaKeyword())
        // indexOf returns the first match, so the suffix is dropped only when that first ",
        // Canada" ends the string. For "12 Main St, Toronto, ON, Canada" the match is at 23, and
        // 23 + 8 = 31 equals the length, so the result is "12 Main St, Toronto, ON".
        if (index >= 0 && index + getCanadaKeyword().length == fullAddress.length) {
            fullAddress = fullAddress.substring(0, index)
        }

        return fullAddress
    }

    fun getPlace(): AlgoliaPlace {
        return getAlgoliaPlace()
    }

    fun setText(place: AlgoliaPlace,keyword:String){
        setAlgoliaPlace(place)
        var displayText=getDisplayText(place)
        val spannable = SpannableString(displayText)
        // Both strings are uppercased so the match ignores case, and the spans cover
        // keyword.length characters from index: "main" in "12 Main St" gives 3 to 7. An empty
        // keyword matches at 0 and styles nothing.
        var index=displayText.toUpperCase().indexOf(keyword.toUpperCase())
        if (index>=0 ) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), index, index + keyword.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(Color.BLACK), index, index + keyword.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        findViewById<TextView>(R.id.predictionTextView).setText(spannable, TextView.BufferType.SPANNABLE)
    }

    fun showHideLoading(show: Boolean) {
        findViewById<ProgressBar>(R.id.loadAddressIndicator).visibility =
            if (show) View.VISIBLE else View.INVISIBLE
    }


}
