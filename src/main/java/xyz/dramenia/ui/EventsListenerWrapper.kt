/*
 * Adapts the CampaignCallback interface to an optional UxFbOnEventsListener, forwarding each
 * callback to one listener method; follow the code rather than the names for which call maps to
 * which.
 */
package xyz.dramenia.ui

import ru.ixrenia.pub.sdk.UxFbOnEventsListener

/**
 * The listener is mutable and nullable; while it is null every callback is dropped without error.
 */
class EventsListenerWrapper(internal var listener: UxFbOnEventsListener?) : CampaignCallback {
    override fun logEvent(campaignId: Int, event: String) {
        listener?.uxFbOnFinishCampaign(campaignId, event)
    }

    override fun logEventWithParams(
        campaignId: Int,
        event: String,
        params: LinkedHashMap<String, Array<String>>
    ) {
        listener?.uxFbOnFieldsEvent(campaignId, event, params)
    }

    /**
     * Takes no campaign id and reports it as uxFbOnReady.
     */
    override fun flush() {
        listener?.uxFbOnReady()
    }

    override fun logEventWithRange(campaignId: Int, event: String, rangeFrom: Int, rangeTo: Int) {
        listener?.uxFbOnTerminateCampaign(campaignId, event, rangeFrom, rangeTo)
    }

    override fun logError(campaignId: Int, event: String) {
        listener?.uxFbOnStartCampaign(campaignId, event)
    }

    /**
     * Carries only the event string, reported as uxFbNoCampaignToStart.
     */
    override fun logScreen(event: String) {
        listener?.uxFbNoCampaignToStart(event)
    }
}
