/*
 * Gson model for landing content with title, body, action, image URL and form URL. Each field
 * stays empty unless the JSON supplies its key.
 */
package co.tellenia.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LandingInfo : TelleniaObject() {

    @SerializedName("title")
    val title: String? = ""

    @SerializedName("content")
    val content: String? = ""

    @SerializedName("action")
    val action: String? = ""

    @SerializedName("imageUrl")
    val imageUrl: String? = ""

    @SerializedName("formUrl")
    val formUrl: String? = ""

}
