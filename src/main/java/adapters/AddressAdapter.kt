/*
 * Backs an address autocomplete list with a fixed input row at the top, one row per Algolia place
 * prediction, and a fixed current-address row at the bottom. The caller supplies results through
 * setPlaces and sets query, which each prediction row receives along with its place. The three
 * listeners from the constructor are handed to the matching rows on every bind.
 */
package adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import co.tellenia.models.algolia.AlgoliaPlace
import co.tellenia.views.CurrentAddressItemView
import co.tellenia.views.InputAddressItemView
import co.tellenia.views.PredictionItemView

/**
 * A RecyclerView Adapter class for the autocomplete address list
 */
class AddressAdapter constructor(private val currentAddressClickListener: CurrentAddressItemView.UsedCurrentAddressClickListener, private val addAddressTextChangeListener: InputAddressItemView.TextChangeListener, private val predictionListener: PredictionItemView.PredictionClickedListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    private val TYPE_INPUT = 0
    private val TYPE_PREDICTION = 1
    private val TYPE_CURRENT_ADDRESS = 2
  }

  /**
   * Assigned only when the input row's holder is created, so reading it before row 0 is first laid
   * out throws.
   */
  lateinit var inputAddressView: InputAddressItemView
  private var places: List<AlgoliaPlace> = ArrayList()
  var query: String = ""


  fun setPlaces(algoliaPlace: List<AlgoliaPlace>) {
    this.places = algoliaPlace
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return places.size + 2 // + 1 for the input row + 1 for the current address row
  }

  /**
   * With 3 places the count is 5: position 0 is the input, 1 to 3 are predictions and 4 is the
   * current address. With no places, positions 0 and 1 are the only rows.
   */
  override fun getItemViewType(position: Int): Int {
    if(position == 0) {
      return TYPE_INPUT
    } else if (position == places.size + 1) {
      return TYPE_CURRENT_ADDRESS
    }

    return TYPE_PREDICTION
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val itemViewType = getItemViewType(position)

    if (itemViewType == TYPE_INPUT) {
      val inputAddressView = (holder as AddressViewHolder).holderView as InputAddressItemView
      inputAddressView.setTextChangeListener(addAddressTextChangeListener)
    } else if (itemViewType == TYPE_PREDICTION){
      val placeItem = (holder as AddressViewHolder).holderView as PredictionItemView
      placeItem.setListerner(predictionListener)

      // Shifted by one for the input row, so position 1 shows places[0].
      placeItem.setText(places[position - 1], query)
    } else if (itemViewType == TYPE_CURRENT_ADDRESS) {
      val currentAddressView = (holder as AddressViewHolder).holderView as CurrentAddressItemView
      currentAddressView.setCurrentAddressListener(currentAddressClickListener)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // create a new view
    if (viewType == TYPE_INPUT) {
      inputAddressView = InputAddressItemView(parent.context)

      return AddressViewHolder(inputAddressView!!)
    } else if (viewType == TYPE_CURRENT_ADDRESS) {
      val currentAddressView = CurrentAddressItemView(parent.context)

      return AddressViewHolder(currentAddressView)
    }

    val placeItem = PredictionItemView(parent.context)

    return AddressViewHolder(placeItem)
  }

  class AddressViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val holderView: View = v
  }

}
