/*
 * A drop-down button whose title follows LocationManager's current location. It shows the street
 * when a location exists, and otherwise a searching message with the drop-down icon hidden. It
 * refreshes when built, when attached, and on each loadedNotification received while attached, and
 * a tap opens AddAddressActivity. Setting stopUpdateLocation freezes the title at whatever it last
 * showed.
 */
package co.tellenia.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import co.tellenia.R
import co.tellenia.activities.AddAddressActivity
import co.tellenia.app.TelleniaApp
import co.tellenia.managers.LocationManager

class LocationDropDownButton : DropDownButton{
    constructor(context: Context):super(context){init()}
    constructor(context: Context, attrs: AttributeSet?):super(context,attrs){init()}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int):super(context,attrs,defStyleAttr){init()}


    /**
     * This flag is checked only at the top of updateLocation. Clearing it does not refresh the
     * title; the next attach or notification does.
     */
    private var stopUpdateLocation = false


    /**
     * The receiver is registered only between onAttachedToWindow and onDetachedFromWindow, so
     * notifications sent while detached are missed. The updateLocation call on attach covers that
     * gap.
     */
    private val locationUpdateReceiver=object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            updateLocation()
        }
    }

    private fun init(){
        updateLocation()
        setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                showAddAddressActivity()
            }

        })
    }

  private fun registerForNotification(){
      TelleniaApp.getInstance().registerLocalReceiver(locationUpdateReceiver, IntentFilter(LocationManager.loadedNotification))
  }

  private fun removeFromNotification(){
      TelleniaApp.getInstance().unregisterLocalReceiver(locationUpdateReceiver)
  }

    fun showAddAddressActivity() {
        AddAddressActivity.show(context,true)
    }

    fun stopUpdateLocation(){
        stopUpdateLocation=true
    }

    fun updateLocation() {
          if (stopUpdateLocation==true){
              return
          }
        val loc= LocationManager.getCurrentLocation()
        // INVISIBLE keeps the icon's space, so the title does not move when a location arrives.
        var visibility = View.INVISIBLE
        if (loc==null){
            setTitle(context.getString(R.string.searching_for_location))
        }
        else{
            visibility = View.VISIBLE
            setTitle(loc.street)
        }
        findViewById<ImageView>(R.id.dropdownIcon).visibility = visibility
    }

    fun getStopUpdateLocation():Boolean {
        return stopUpdateLocation
    }

    fun setStopUpdateLocation(b:Boolean) {
        stopUpdateLocation = b
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateLocation()
        registerForNotification()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeFromNotification()
    }
}
