/*
 * Base Volley request for the SDK's API. Subclasses choose the method and URL, and the response
 * body is decoded into typeOfT. The result goes to the optional success listener; on any decoding
 * failure it goes to the error listener as a ParseError.
 */
package xyz.dramenia.ui

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import java.nio.charset.Charset

/**
 * JSON request of the SDK: the response body is read with the SDK's Gson into typeOfT. Retries
 * are left to NetworkManager, so Volley tries once within the socket timeout.
 */
abstract class ApiRequest(
    method: Int,
    url: String,
    private val typeOfT: Class<*>,
    private val listener: Response.Listener<*>?,
    errorListener: Response.ErrorListener,
) : Request<Any>(method, url, errorListener) {

    protected val gson: Gson = SDKComponent.get().getGson()

    init {
        setShouldCache(false)
        // The timeout is kept in seconds and Volley wants milliseconds: socketTimeout 10 gives
        // 10000 ms, with 0 retries and backoff multiplier 1.
        retryPolicy = DefaultRetryPolicy(SDKComponent.get().settingsWrapper.socketTimeout * 1000, 0, 1f)
    }

    /**
     * No extra headers; subclasses may override.
     */
    override fun getHeaders(): MutableMap<String, String> = HashMap()

    override fun getBodyContentType(): String = "application/json; charset=utf-8"

    override fun parseNetworkResponse(response: NetworkResponse): Response<Any> = try {
        val json = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
        // An empty body is parsed as "{}", so the listener gets a typeOfT object with default
        // field values instead of the null Gson returns for empty input.
        Response.success(gson.fromJson(json.ifEmpty { "{}" }, typeOfT), HttpHeaderParser.parseCacheHeaders(response))
    } catch (e: Exception) {
        Response.error(ParseError(e))
    }

    @Suppress("UNCHECKED_CAST")
    override fun deliverResponse(response: Any) {
        (listener as Response.Listener<Any>?)?.onResponse(response)
    }
}
