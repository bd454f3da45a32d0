/*
 * Builds a POST request whose body is the payload serialized as JSON. For campaign answer
 * submissions it also adds an Idempotency-Key header derived from the answer's own fields.
 */
package xyz.dramenia.ui

import com.android.volley.Request
import com.android.volley.Response
import feedback.shared.sdk.api.network.entities.PostCampaignAnswersRequest
import java.nio.ByteBuffer
import java.util.UUID

class ApiJsonRequest(url: ApiConfig.UrlBuilder, private val payload: Any?, typeOfT: Class<*>,
                     listener: Response.Listener<Any>?, errorListener: Response.ErrorListener)
    : ApiRequest(Request.Method.POST, url.build(), typeOfT, listener, errorListener) {

    override fun getBody() = (gson.toJson(payload) ?: "").toByteArray()

    override fun getHeaders() = super.getHeaders().apply {
        if (payload is PostCampaignAnswersRequest) {
            // Name-based UUID over the client creation millis (8 bytes), the campaign id (4 bytes)
            // and the uid bytes, so resending an identical answer gives the same key.
            put("Idempotency-Key", UUID.nameUUIDFromBytes(
                ByteBuffer.allocate(8).putLong(payload.createdAtClient.millis).array() +
                        ByteBuffer.allocate(4).putInt(payload.campaignId).array() +
                        payload.uid.encodeToByteArray()).toString())
        }
    }
}
