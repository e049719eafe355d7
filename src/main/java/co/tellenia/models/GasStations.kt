/*
 * Wraps a mutable list of gas stations, seeded with a copy of the constructor list and grown one
 * station or one list at a time. getStations hands back that same backing list.
 */
package co.tellenia.models

import androidx.annotation.Keep

@Keep
class GasStations(stations: List<GasStation>) {
    var gasSations: MutableList<GasStation> = ArrayList()

    init {
        gasSations.clear()
        gasSations.addAll(stations)
    }

    fun add(station: GasStation) {
        gasSations.add(station)
    }

    fun add(stations: List<GasStation>) {
        gasSations.addAll(stations)
    }

    fun getStations(): List<GasStation> {
        return gasSations
    }

    fun size() = gasSations.size
}
