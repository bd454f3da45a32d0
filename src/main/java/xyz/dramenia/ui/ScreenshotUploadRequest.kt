/*
 * Volley POST request whose body is rebuilt on each getBody call. The body is one multipart part:
 * the opening boundary, the part headers, the base64-decoded file bytes, then the closing
 * boundary. The response body becomes a String that is passed to the listener.
 */
package xyz.dramenia.ui

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import feedback.shared.sdk.api.network.entities.ScreenshotResult
import java.io.ByteArrayOutputStream
import java.util.UUID

/**
 * Uploads one screenshot as multipart/form-data: the part "file" holds the WEBP bytes under the
 * screenshot's file name.
 */
class ScreenshotUploadRequest(
    private val screenshot: ScreenshotResult,
    url: ApiConfig.UrlBuilder,
    private val listener: Response.Listener<String>,
    errorListener: Response.ErrorListener,
) : Request<String>(Method.POST, url.build(), errorListener) {

    /**
     * A random UUID with its dashes removed keeps the boundary from plausibly occurring inside the
     * image bytes. The same value is used in the content type and in the body.
     */
    private val boundary = "----FeedbackSdk" + UUID.randomUUID().toString().replace("-", "")

    init {
        setShouldCache(false)
    }

    override fun getBodyContentType() = "multipart/form-data; boundary=$boundary"

    override fun getBody(): ByteArray = ByteArrayOutputStream().apply {
        write("--$boundary\r\n".toByteArray())
        write("Content-Disposition: form-data; name=\"file\"; filename=\"${screenshot.fileName}\"\r\n".toByteArray())
        write("Content-Type: image/webp\r\n\r\n".toByteArray())
        write(screenshot.fileData.decodeBase64())
        write("\r\n--$boundary--\r\n".toByteArray())
    }.toByteArray()

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> =
        Response.success(String(response.data), HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: String) {
        listener.onResponse(response)
    }
}
