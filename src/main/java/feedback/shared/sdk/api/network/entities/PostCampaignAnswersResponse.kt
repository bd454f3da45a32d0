/*
 * Empty body type for the response to posted answers.
 */
package feedback.shared.sdk.api.network.entities

class PostCampaignAnswersResponse
