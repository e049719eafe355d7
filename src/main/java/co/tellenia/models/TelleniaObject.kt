/*
 * Base for the server models, holding the shared status and error fields that Gson fills from
 * either lower- or upper-camel keys. It also reads an error body into one of these objects. It is
 * Serializable so subclasses can travel in intent extras.
 */
package co.tellenia.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class TelleniaObject : Serializable {
    @SerializedName(value = "statusCode", alternate = ["StatusCode"])
    var statusCode:Int = 0

    @SerializedName(value = "id")
    var id: String = ""

    @SerializedName(value = "message", alternate = ["Message"])
    var message: String? = ""

    @SerializedName(value="errorMessage", alternate = ["ErrorMessage"])
    var errorMessage: String? = ""

    @SerializedName(value="code", alternate = ["Code"])
    var code: String?= ""


    /**
     * Prefers errorMessage, then message. With both empty it builds a fallback such as "Unknown
     * error occurred with status code 0" when no status was sent.
     */
    fun getResponseErrorMessage():String? {
        if (!this.errorMessage.isNullOrEmpty()) return this.errorMessage
        if (!this.message.isNullOrEmpty()) return this.message
        return "Unknown error occurred with status code ${this.statusCode}"
    }

    companion object {
        /**
         * Returns null for a null or empty body and for any exception Gson throws while parsing.
         */
        fun parseResponse(errorBody:String?):TelleniaObject? {
            if (!errorBody.isNullOrEmpty()) {
                return try {
                    Gson().fromJson(errorBody, TelleniaObject::class.java)
                } catch (e:Exception) {
                    null
                }
            }
            return null
        }
    }
}
