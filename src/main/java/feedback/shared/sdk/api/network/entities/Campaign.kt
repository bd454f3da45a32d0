package feedback.shared.sdk.api.network.entities

/**
 * One survey campaign as the server sends it.
 */
data class Campaign(
    val campaignId: Int,
    val projectId: Int?,
    val type: CampaignType,
    val targeting: List<Targeting>,
    val pages: List<Page>,
    val copyright: Copyright,
    val privacy: Privacy?,
    val transforms: Array<Transform>?,
    val autoclose: Int,
    val progress: CampaignProgress?,
)
