/*
 * Builds the JSON body for an address search, fixing the result count, country filter and language
 * around the caller's query text.
 */
package co.tellenia.models.algolia

import com.google.gson.JsonObject

fun getQueryJsonObject(query: String): JsonObject {
    val queryObject = JsonObject()
    queryObject.addProperty("query", query)
    queryObject.addProperty("type", "address")
    queryObject.addProperty("hitsPerPage", 6)
    queryObject.addProperty("countries", "ca")
    queryObject.addProperty("language", "en")
    return queryObject
}
