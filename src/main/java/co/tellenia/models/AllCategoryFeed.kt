/*
 * Gson model of the category feed, whose items default to an empty list.
 */
package co.tellenia.models

import com.google.gson.annotations.SerializedName

class AllCategoryFeed {
    @SerializedName("items")
    var items: List<Category>? = ArrayList()
}
