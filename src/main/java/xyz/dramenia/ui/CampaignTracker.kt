/*
 * Reacts to campaign events. On start it logs, notifies the external page listener, posts a visit
 * and may drop the campaign's targeting key from the registry. When field events are enabled, each
 * completed field's results are collected. On finish it posts the screenshots, reports either
 * completion or early termination, flushes the collected field results, posts the answers and
 * fires the finish callback. Every lateinit dependency must be assigned before any event arrives.
 * Calls to the external listener are wrapped so that their exceptions, including a missing first
 * targeting entry, do not stop the rest of the flow.
 */
package xyz.dramenia.ui

import feedback.shared.sdk.api.network.entities.Campaign
import feedback.shared.sdk.api.network.entities.CampaignPagesResult
import feedback.shared.sdk.api.network.entities.RequestType

internal class CampaignTracker : CampaignEventListener {

    lateinit var logEvent: FeedbackLogger

    lateinit var networkManager: NetworkManager

    lateinit var campaignsHelper: FieldRegistry

    lateinit var externalListenerHelper: SoftPageHolder

    lateinit var campaignFinishListener: ActionCallback

    lateinit var uxFbOnPropertiesHelper: MapHolder

    lateinit var sdkSettings: LogSettings

    /**
     * Maps a field id to its result values, gathered until the next campaign finish. A repeated
     * field id replaces the earlier entry.
     */
    private val fieldResults = mutableMapOf<String, Array<String>>()

    override fun onCampaignFinished(pagesResult: CampaignPagesResult, campaign: Campaign, finished: Boolean) {
        // Properties are attached here so that they travel with the result posted as POST_ANSWERS
        // below.
        pagesResult.properties = uxFbOnPropertiesHelper.map
        pagesResult.screenshots.forEach {
            networkManager.send(RequestType.POST_SCREENSHOT, it, false)
        }
        // When finished is false, the termination report carries the number of answered pages and
        // the campaign's total page count, for example 2 and 5.
        if (finished) {
            try {
                externalListenerHelper.page?.logEvent(
                    campaign.campaignId,
                    campaign.targeting[0].value.string
                )
            } catch (e: Exception) {
            }
            logEvent.log(LogEvent.CAMPAIGN_FINISH, "(id = ${pagesResult.campaignId})")
        } else {
            try {
                externalListenerHelper.page?.logEventWithRange(
                    campaign.campaignId,
                    campaign.targeting[0].value.string,
                    pagesResult.pages.size,
                    campaign.pages.size
                )
            } catch (e: Exception) {
            }
            logEvent.log(
                LogEvent.CAMPAIGN_TERMINATED, "(id = ${pagesResult.campaignId})",
                pagesResult.pages.size.toString(), campaign.pages.size.toString()
            )
        }


        if (fieldResults.isNotEmpty()) {
            // Arrays are joined with commas so that the log shows values: a field q1 with results
            // a and b logs as {q1=a,b}.
            logEvent.log(
                LogEvent.EVENT_FIELDS,
                campaign.campaignId.toString(),
                fieldResults.mapValues { it.value.joinToString(",") }
                    .toString()
            )
            try {
                externalListenerHelper.page?.logEventWithParams(
                    campaign.campaignId,
                    campaign.targeting[0].value.string,
                    LinkedHashMap(fieldResults)
                )
            } catch (e: Exception) {
            }
            // Clearing here keeps one campaign's field results out of the next finish report.
            fieldResults.clear()
        }
        networkManager.send(RequestType.POST_ANSWERS, pagesResult, false)
        campaignFinishListener.onAction()
    }

    override fun onFieldCompleted(campaign: Campaign, baseField: FormField) {
        if (sdkSettings.fieldsEventEnabled) {
            baseField.fieldResult.getResults()
            baseField.fieldResult.getResults()
            fieldResults[baseField.field.id] = baseField.fieldResult.getResults()
            fieldResults.hashCode()
        }
    }

    override fun onCampaignStarted(campaign: Campaign) {
        logEvent.log(LogEvent.CAMPAIGN_STARTED, campaign.targeting[0].value.string + " (id = ${campaign.campaignId})")
        try {
            externalListenerHelper.page?.logError(campaign.campaignId, campaign.targeting[0].value.string)
        } catch (e: Exception) {
        }
        networkManager.send(RequestType.POST_VISITS, campaign.campaignId, false)
        // Only when the first targeting entry is not multi-visited is its string value removed
        // from the registry.
        campaign.targeting.firstOrNull()?.let {
            if (it.isMultiVisited.not()) {
                campaignsHelper.elements.remove(campaign.targeting[0].value.string)
            }
        }
    }
}
