package xyz.dramenia.ui

import feedback.shared.sdk.api.network.entities.CampaignPagesResult
import feedback.shared.sdk.api.network.entities.GetCampaignsResponse
import feedback.shared.sdk.api.network.entities.QueueData
import feedback.shared.sdk.api.network.entities.RequestType
import feedback.shared.sdk.api.network.entities.ScreenshotResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

/**
 * Sends the SDK's requests one at a time, in order, through the request queue kept in dbApi. A
 * request leaves the queue only once the server accepted it; a failed one is retried retryCount
 * times, retryTimeout seconds apart, and then waits in the queue for the next send.
 */
internal class NetworkManager(
    private val networkApi: NetworkApi,
    private val appId: String,
    private val logEvent: FeedbackLogger,
    private val settings: LogSettings,
    private val dbApi: FeedbackCacheHelper,
    private val externalListenerHelper: SoftPageHolder,
    private val campaignsHelper: FieldRegistry,
) {
    /**
     * True while one request is out; keeps sending strictly one at a time, in queue order.
     */
    private var inFlight = false
    /**
     * Retries used since the last success; reset on success or once retryCount is used up.
     */
    private var failures = 0

    fun request(requestType: RequestType) {
        send(requestType, null, false)
    }

    /**
     * Queues the request (unless it is already queued) and sends the queue.
     */
    @Synchronized
    fun send(requestType: RequestType, data: Any?, queued: Boolean) {
        // queued means the entry is already in dbApi, so adding it again would duplicate it.
        if (!queued) {
            dbApi.add(QueueData.from(requestType, data))
        }
        sendNext()
    }

    @Synchronized
    private fun sendNext() {
        if (inFlight) return
        // An empty queue leaves nothing to send.
        val next = dbApi.peekFirst() ?: return
        val call = try {
            call(next)
        } catch (e: Exception) {
            // A queued entry that can no longer be read is dropped so it cannot block the queue.
            logEvent.logException(e)
            dbApi.removeFirst()
            // Moves on to the new head; this stops once the queue is empty or a call is built.
            sendNext()
            return
        }
        // Set only after the call is built, so a failed build leaves the queue free to move on.
        inFlight = true
        // inFlight is set before subscribing, so a Single that completes at once still finds it
        // true and clears it.
        call.subscribe({ result -> onSent(next, result) }, { error -> onFailed(error) })
    }

    private fun call(queueData: QueueData): Single<out Any> = when (queueData.requestType) {
        RequestType.GET_CAMPAIGNS -> networkApi.fetchCampaigns(appId)
        RequestType.POST_VISITS -> networkApi.trackVisit(queueData.to<Int>())
        RequestType.POST_ANSWERS -> networkApi.sendAnswers(queueData.to<CampaignPagesResult>())
        RequestType.POST_SCREENSHOT -> networkApi.uploadScreenshot(queueData.to<ScreenshotResult>())
    }

    @Synchronized
    private fun onSent(queueData: QueueData, result: Any) {
        inFlight = false
        failures = 0
        // The head is the entry just sent, because nothing else is sent while inFlight is set.
        dbApi.removeFirst()
        if (queueData.requestType == RequestType.GET_CAMPAIGNS) {
            val response = result as GetCampaignsResponse
            // The campaign map is rebuilt from scratch: campaigns with no targeting are left out,
            // and a later campaign with the same first targeting value replaces an earlier one.
            campaignsHelper.elements.clear()
            response.campaigns.forEach { campaign ->
                campaign.targeting.firstOrNull()?.let { campaignsHelper.elements[it.value.string] = campaign }
            }
            // A response without an interval keeps the current global delay.
            response.showCampaignsInterval?.let { settings.startGlobalDelayTimer = it }
            externalListenerHelper.page?.flush()
        }
        // Continues with the next queued request.
        sendNext()
    }

    @Synchronized
    private fun onFailed(error: Throwable) {
        inFlight = false
        logEvent.logException(error)
        // Example: retryCount 3 allows three more tries, retryTimeout seconds apart, before
        // failures resets.
        if (failures < settings.retryCount) {
            failures++
            Completable.timer(settings.retryTimeout.toLong(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { sendNext() }
        } else {
            // Retries used up: the entry stays at the head and goes again on the next send call.
            failures = 0
        }
    }
}
