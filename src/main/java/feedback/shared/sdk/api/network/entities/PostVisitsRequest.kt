/*
 * Request body that records a visit to one campaign.
 */
package feedback.shared.sdk.api.network.entities

data class PostVisitsRequest(val campaignId: Int)
