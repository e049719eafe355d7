/*
 * Downloads a gas-price HTML page for the current location on a background runnable. It cuts out
 * the inline Apollo state script and evaluates it with a local extractor script in a Rhino
 * context. The JSON the extractor returns goes to handleSuccess as GasStations, and every failure
 * goes to handleError. createRhinoContenxt must run before executeJSFunction because that method
 * reads the context and scope set there.
 */
package co.tellenia.network

import co.tellenia.BuildConfig
import co.tellenia.managers.LocationManager
import co.tellenia.models.GasStation
import co.tellenia.models.GasStations
import co.tellenia.utils.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import okhttp3.Request
import org.mozilla.javascript.Context
import org.mozilla.javascript.Function
import org.mozilla.javascript.ScriptableObject
import java.io.IOException
import java.util.Locale

class GasSatationFeedClient(var cursor: Int) : NetworkClient<GasStations>() {

    private var context: Context?=null
    private var scope: ScriptableObject?=null

    /**
     * The two %f slots take latitude, then longitude; a system property can override the host,
     * otherwise the build config value is used.
     */
    val BASE_URL = System.getProperty("GasPricesHost", BuildConfig.GasPricesHost) + "home?fuel=1&maxAge=0&method=&lat=%f&lng=%f"
    /**
     * Declared first so the page script's assignment to window.__APOLLO_STATE__ has an object to
     * land on.
     */
    val JS_WINDOW = "var window = {};"
    val GAS_SCRIPT_NAME = "gas_prices"
    val JS_FUNCTION_NAME = "extractGasPriceInfo"
    private var task: Runnable?= null

    /**
     * This only clears the listener; it does not stop a runnable already handed to
     * runInBackground.
     */
    fun cancel() {
      setListener(null)
    }

    @Throws(IOException::class)
    fun createRhinoContenxt(script:String) {
        context = Context.enter()
        // Level -1 makes Rhino interpret the script instead of compiling it to bytecode.
        context!!.optimizationLevel = -1
        scope = context!!.initSafeStandardObjects()

        val gasFunction = StringUtils.loadJavaScriptFromLocal(GAS_SCRIPT_NAME)
        // The order matters: the window stub comes first, then the page script that fills it, and
        // then the extractor function.
        val scriptSource = "$JS_WINDOW $script $gasFunction"
        context!!.evaluateString(scope, scriptSource, "javascript",1,null)
    }

    protected fun executeJSFunction(name: String, vararg args: Any): String {
        // Looks the function up by name in the scope; if the name is not a Function, or the result
        // is not a String, the cast throws ClassCastException.
        return (scope!!.get(name) as Function).call(context,scope,scope, args.asList().toTypedArray()) as String
    }

    @Throws(IOException::class)
    fun parseGasPrice(script:String) {

        // The context that createRhinoContenxt enters is exited once the extractor has run or failed.
        val gasStationJson:String? = try {
            createRhinoContenxt(script)

            executeJSFunction(JS_FUNCTION_NAME)
        } finally {
            Context.exit()
        }
        // A null or empty extractor result still counts as success and is delivered as a response
        // with null data.
        if (!gasStationJson.isNullOrEmpty()) {
            val list:MutableList<GasStation> = Gson().fromJson(gasStationJson, object: TypeToken<ArrayList<GasStation>>() {}.type)
            val gasStations = GasStations(list)
            handleSuccess(NetworkResponse(gasStations))
        }else {
            handleSuccess(NetworkResponse(null))
        }

    }

    override fun reload(): Boolean {
        if (super.reload()) {
            task = Runnable {
                try {
                    var error: Error

                    if (LocationManager.hasLocation()) {

                        val client = OkHttpClient.Builder().build()
                        val lat = LocationManager.getCurrentLocation()?.coordinate?.latitude
                        val lng = LocationManager.getCurrentLocation()?.coordinate?.longitude
                        // Locale.US keeps a dot as the decimal separator, for example 43.650000
                        // rather than 43,650000.
                        val url = String.format(Locale.US, BASE_URL, lat, lng)
                        val request = Request.Builder().url(url).build()

                        val response = client.newCall(request).execute()
                        if (response.isSuccessful) {

                            // The page embeds the station data in an inline script holding the Apollo state
                            val html = response.body!!.string()
                            val start = html.indexOf("window.__APOLLO_STATE__")
                            if (start > 0) {
                                val end = html.indexOf("</script>", start)
                                if (end > 0) {
                                    // The script text runs from the marker up to, but not
                                    // including, the next closing script tag.
                                    val script = html.substring(start, end)
                                    parseGasPrice(script)
                                } else {
                                    handleError(Error("Wrong Response"))
                                }
                                // Both outcomes were reported above, so this leaves the runnable
                                // without reaching the shared handleError below.
                                return@Runnable
                            } else {
                                error = Error("Wrong Response")
                            }

                        } else {
                            response.close()
                            error = Error("No Response")
                        }

                    } else {
                        error = Error("Current location not available")
                    }

                    // The other failure branches above end here with their own message.
                    handleError(error)


                }catch (ex:Exception) {
                    // Network, Rhino and Gson exceptions all end here, reported with their
                    // localized message.
                    handleError(Error(ex.localizedMessage))
                }
            }

            // Only reached when the superclass reload allows it; otherwise reload returns false
            // and schedules no work.
            runInBackground(task!!)
            return true
        }
        return false
    }

}
