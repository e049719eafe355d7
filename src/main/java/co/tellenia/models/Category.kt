/*
 * Gson model of a named category holding its chain items, both set from the constructor in init.
 */
package co.tellenia.models

import com.google.gson.annotations.SerializedName

class Category(name: String, chains: List<ChainItem>) : TelleniaObject() {

    @SerializedName("name")
    var name: String?

    @SerializedName("chains")
    var chains: List<ChainItem>

    init {
        this.chains = chains
        this.name = name
    }
}
