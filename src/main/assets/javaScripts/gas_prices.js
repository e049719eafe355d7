/*
 * Gas prices extractor, run in Rhino by GasSatationFeedClient after "var window = {};" and the gas
 * page's script that sets window.__APOLLO_STATE__, a normalised Apollo cache:
 *   ROOT_QUERY["locationBySearchTerm({...})"] -> {__ref: "Location:..."}
 *   Location: {fuel, stations: {results: [{__ref: "Station:ID"}, ...]}}
 *   Station: {id, name, brand: {__ref: "Brand:ID"}, address: {line1, locality, region, postalCode},
 *             latitude, longitude, starRating, prices: [{__ref: "FuelPrice:ID:FUEL"}, ...]}
 *   Brand: {brandId, name, imageUrl}; FuelPrice: {fuelProduct, price (cents/litre), postedTime}
 * extractGasPriceInfo() returns the stations as a JSON array of GasStation objects, with the price
 * of the location's fuel (0 when the station has none), or "" when the page holds no location.
 */
function extractGasPriceInfo() {
    var state = window.__APOLLO_STATE__;
    if (!state || !state.ROOT_QUERY) {
        return "";
    }

    function resolve(value) {
        return value && value.__ref ? state[value.__ref] : value;
    }

    var location = null;
    for (var key in state.ROOT_QUERY) {
        if (key.indexOf("locationBySearchTerm") === 0) {
            location = resolve(state.ROOT_QUERY[key]);
            break;
        }
    }
    if (!location || !location.stations) {
        return "";
    }

    var results = location.stations.results || [];
    var stations = [];
    for (var i = 0; i < results.length; i++) {
        var station = resolve(results[i]);
        if (!station) {
            continue;
        }
        var brand = resolve(station.brand) || {};
        var address = resolve(station.address) || {};
        var prices = station.prices || [];
        var price = null;
        for (var j = 0; j < prices.length; j++) {
            var candidate = resolve(prices[j]);
            if (candidate && candidate.fuelProduct == location.fuel && candidate.price > 0) {
                price = candidate;
                break;
            }
        }
        stations.push({
            id: String(station.id),
            brandId: brand.brandId || 0,
            name: station.name || brand.name || "",
            latitude: station.latitude,
            longitude: station.longitude,
            price: price ? price.price : 0,
            rating: station.starRating || 0,
            address: address.line1 || "",
            locality: address.locality || "",
            region: address.region || "",
            postalCode: address.postalCode || "",
            logoUrl: brand.imageUrl || "",
            postedTime: price ? price.postedTime : ""
        });
    }
    return JSON.stringify(stations);
}
