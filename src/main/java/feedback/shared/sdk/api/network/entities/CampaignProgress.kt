package feedback.shared.sdk.api.network.entities

/**
 * Whether the "page/pages" counter is shown.
 */
data class CampaignProgress(val enabled: Boolean)
