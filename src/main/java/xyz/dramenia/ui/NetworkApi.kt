/*
 * Sends the SDK's HTTP calls through one Volley queue and exposes each as an RxJava Single.
 * urlBuilder and applicationContext are lateinit and must be set before any method runs, because
 * every call builds a URL from them and the queue is created on first use. Each method fills its
 * endpoint's URL placeholders, wraps a request object, and completes the Single from Volley's
 * success or error listener.
 */
package xyz.dramenia.ui

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import feedback.shared.sdk.api.network.entities.CampaignPagesResult
import feedback.shared.sdk.api.network.entities.GetCampaignsResponse
import feedback.shared.sdk.api.network.entities.PostCampaignAnswersRequest
import feedback.shared.sdk.api.network.entities.PostCampaignAnswersResponse
import feedback.shared.sdk.api.network.entities.PostScreenshotResponse
import feedback.shared.sdk.api.network.entities.PostVisitsRequest
import feedback.shared.sdk.api.network.entities.PostVisitsResponse
import feedback.shared.sdk.api.network.entities.ScreenshotResult
import io.reactivex.rxjava3.core.Single
import java.util.Locale

class NetworkApi {

    lateinit var urlBuilder: ApiConfig
    lateinit var applicationContext: Context

    /**
     * Tries the TLS socket factory first; if constructing it throws, a default HurlStack is used
     * so the queue is still created.
     */
    internal val requestQueue: Lazy<RequestQueue> = lazy {
        val hurl =
            try {
                HurlStack(null, TlsSocketFactory())
            } catch (e: Exception) {
                HurlStack()
            }
        // Needs applicationContext to be set by this point, since the lazy block first runs on the
        // first request.
        Volley.newRequestQueue(applicationContext, hurl)
    }

    // Starts a URL for the endpoint with the configured API version filled in.
    private fun newUrl(path: ApiEndpoint): ApiConfig.UrlBuilder =
        ApiConfig.UrlBuilder(urlBuilder.baseUrl, path).addParam("{apiVersion}", urlBuilder.apiVersion)

    // Fills a URL placeholder; a failed put is only logged.
    private fun ApiConfig.UrlBuilder.addParam(paramName: String, paramValue: String): ApiConfig.UrlBuilder {
        try {
            // Any exception from put is caught and printed so URL building carries on with the
            // remaining parameters.
            replacements.put(paramName, paramValue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    fun trackVisit(jobId: Int): Single<PostVisitsResponse> {
        return Single.create { emitter ->
            val url = newUrl(ApiEndpoint.POST_VISITS)
            val request = PostVisitsRequest(jobId)
            val volleyRequest = ApiJsonRequest(url, request, PostVisitsResponse::class.java, {
                // Checks disposal so a response arriving after the subscriber has gone is dropped
                // instead of delivered.
                if (!emitter.isDisposed) {
                    emitter.onSuccess(it as PostVisitsResponse)
                }
            }, {
                if (!emitter.isDisposed) {
                    // fillInStackTrace records the current stack on the Volley error and returns
                    // the same error to the subscriber.
                    emitter.onError(it.fillInStackTrace())
                }
            })
            // Adding to the queue runs the request asynchronously and the create block returns at
            // once; no cancel action is registered, so disposing the Single leaves the request
            // running.
            requestQueue.value.add(volleyRequest)
        }
    }

    fun sendAnswers(pages: CampaignPagesResult): Single<PostCampaignAnswersResponse> {
        return Single.create { emitter ->
            val url = newUrl(ApiEndpoint.POST_ANSWERS)
                .addParam("{projectId}", pages.projectId.toString())
            val request = PostCampaignAnswersRequest(pages)
            val volleyRequest = ApiJsonRequest(
                url, request,
                PostCampaignAnswersResponse::class.java,
                {
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(it as PostCampaignAnswersResponse)
                    }
                },
                {
                    if (!emitter.isDisposed) {
                        emitter.onError(it.fillInStackTrace())
                    }
                }
            )
            requestQueue.value.add(volleyRequest)
        }
    }

    fun uploadScreenshot(screenshotResult: ScreenshotResult): Single<PostScreenshotResponse> {
        return Single.create { emitter ->
            val url = newUrl(ApiEndpoint.POST_SCREENSHOTS)
            val volleyRequest = ScreenshotUploadRequest(screenshotResult, url, {
                if (!emitter.isDisposed) {
                    // The upload listener's payload is ignored; success is always reported as a
                    // fixed PostScreenshotResponse carrying "ok".
                    emitter.onSuccess(
                        PostScreenshotResponse("ok")
                    )
                }
            }, {
                if (!emitter.isDisposed) {
                    emitter.onError(it.fillInStackTrace())
                }
            })
            requestQueue.value.add(volleyRequest)
        }
    }

    fun fetchCampaigns(appId: String): Single<GetCampaignsResponse> {
        return Single.create { emitter ->
            val url = newUrl(ApiEndpoint.GET_CAMPAIGNS)
                .addParam("{appId}", appId)
                .addParam("{uid}", applicationContext.getDeviceUid())
                .addParam("{language}", Locale.getDefault().toLanguageTag())
            val volley = CampaignsRequest(url, {
                if (!emitter.isDisposed) {
                    emitter.onSuccess(it)
                }
            }, {
                if (!emitter.isDisposed) {
                    emitter.onError(it.fillInStackTrace())
                }
            }
            )
            requestQueue.value.add(volley)
        }
    }
}
