/*
 * Builds map entries from gas stations, restaurants and rewards restaurants. Each entry holds a
 * position, display texts, a logo, a description source and a geo query URI. Every public factory
 * returns a new ArrayList. Only the restaurant factory can return more than one entry: after the
 * main restaurant it adds one entry for each element of moreLocations. The source object itself is
 * kept as the description provider, so the description text is produced by the source when asked
 * for, not copied here.
 */
package co.tellenia.models

import android.net.Uri
import android.text.SpannableString
import co.tellenia.managers.HomeFeedManager

class MapLocation : TelleniaObject() {
    /**
     * Implemented by the source places, so a map entry can ask for styled description text on
     * demand instead of storing it.
     */
    interface DescriptionTextProvider {
        fun getDescriptionText(): SpannableString
    }

    var distanceText: String? = ""
    var logoUrl: String? = ""
    var location: Location? = null
    var name: String? = ""
    var addressText: String? = ""
    var descriptionTextProvider: DescriptionTextProvider? = null
    var mapUri: String? = ""

    companion object {
        private fun setupByRestaurant(restaurant: Restaurant): MapLocation {
            val mapLoc = MapLocation()
            mapLoc.location = restaurant.location
            mapLoc.addressText = restaurant.getAddressText(true, true)
            mapLoc.distanceText = restaurant.distanceText
            mapLoc.descriptionTextProvider = restaurant
            // A chain's name and logo take precedence over the restaurant's own. chainSnippet is
            // tried first, then a lookup by chainId, with a null id passed as an empty string. The
            // geo query below still uses the restaurant's own name.
            val chainItem = restaurant.chainSnippet ?: HomeFeedManager.findChain(restaurant.chainId ?: "")
            if (chainItem != null) {
                mapLoc.name = chainItem.name
                mapLoc.logoUrl = chainItem.logoUrl
            } else {
                mapLoc.name = restaurant.name
                mapLoc.logoUrl = restaurant.logoUrl
            }
            // As in the other factories, the name and the address are each escaped.
            mapLoc.mapUri = "geo:0,0?q=" +
                    Uri.encode(restaurant.name) +
                    ", " +
                    Uri.encode(restaurant.getAddressText(true, true))
            return mapLoc
        }

        fun fromGasStation(gasStation: GasStation): ArrayList<MapLocation> {
            val mapLocList = ArrayList<MapLocation>()

            val mapLoc = MapLocation()
            mapLoc.location = Location(gasStation.latitude, gasStation.longitude)
            mapLoc.addressText = gasStation.getAddressText(true)
            mapLoc.distanceText = gasStation.distanceText
            mapLoc.name = gasStation.name
            mapLoc.logoUrl = gasStation.logoUrl
            mapLoc.descriptionTextProvider = gasStation
            // Here the address part is joined from address, locality and region with commas before
            // encoding. Uri.encode escapes those commas, while the ", " between name and address
            // stays literal.
            mapLoc.mapUri = "geo:0,0?q=" +
                    Uri.encode(gasStation.name) +
                    ", " +
                    Uri.encode(gasStation.address + "," + gasStation.locality + "," + gasStation.region)
            mapLocList += mapLoc

            return mapLocList
        }

        fun fromRestaurant(restaurant: Restaurant): ArrayList<MapLocation> {
            val mapLocList = ArrayList<MapLocation>()

            // The main restaurant always comes first, then one entry for each extra location in
            // list order. Each entry goes through the same chain lookup, so extra locations of a
            // chain show the chain's name and logo.
            mapLocList += (setupByRestaurant(restaurant))
            if (restaurant.moreLocations.isNotEmpty()) {
                for (loc in restaurant.moreLocations) {
                    mapLocList += (setupByRestaurant(loc))
                }
            }
            return mapLocList
        }

        fun fromRewardsRestaurant(restaurant: RewardsRestaurant): ArrayList<MapLocation> {
            val mapLocList = ArrayList<MapLocation>()

            val mapLoc = MapLocation()
            // A new Location is built from the rewards restaurant's latitude and its longtitude
            // property.
            mapLoc.location = Location(restaurant.location.latitude, restaurant.location.longtitude)
            mapLoc.addressText = restaurant.getAddressText(true, true)
            mapLoc.distanceText = restaurant.distanceText
            mapLoc.name = restaurant.name
            mapLoc.logoUrl = restaurant.logoUrl
            mapLoc.descriptionTextProvider = restaurant
            mapLoc.mapUri = "geo:0,0?q=" +
                    Uri.encode(restaurant.name) +
                    ", " +
                    Uri.encode(restaurant.street + "," + restaurant.city + "," + restaurant.province)
            mapLocList += mapLoc

            return mapLocList
        }
    }
}
