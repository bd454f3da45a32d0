/*
 * Issues a GET for campaigns to the URL the builder produces when the request is constructed,
 * passing a parsed GetCampaignsResponse to the listener and failures to the error listener.
 */
package xyz.dramenia.ui

import com.android.volley.Request
import com.android.volley.Response
import feedback.shared.sdk.api.network.entities.GetCampaignsResponse

class CampaignsRequest(
    urlBuilder: ApiConfig.UrlBuilder,
    listener: Response.Listener<GetCampaignsResponse>?,
    errorListener: Response.ErrorListener
) : ApiRequest(
    Request.Method.GET,
    urlBuilder.build(),
    GetCampaignsResponse::class.java,
    listener,
    errorListener
)
