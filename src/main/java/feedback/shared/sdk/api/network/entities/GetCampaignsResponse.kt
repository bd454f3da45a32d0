/*
 * Pairs the campaigns list with an interval value that may be null.
 */
package feedback.shared.sdk.api.network.entities

data class GetCampaignsResponse (
    val campaigns: List<Campaign>,
    val showCampaignsInterval: Int?
)
