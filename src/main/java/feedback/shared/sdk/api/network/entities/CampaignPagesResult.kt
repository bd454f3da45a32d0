package feedback.shared.sdk.api.network.entities

import org.joda.time.DateTime

/**
 * Answers collected for one showing of a campaign; createdAtClient is fixed when the showing
 * starts, so a resend of the same answers carries the same Idempotency-Key.
 */
data class CampaignPagesResult(
    val campaignId: Int,
    val projectId: Int?,
    val pages: MutableList<PageResult> = mutableListOf(),
    val screenshots: MutableList<ScreenshotResult> = mutableListOf(),
    var properties: Map<String, String> = mapOf(),
    val createdAtClient: DateTime = DateTime.now(),
)
