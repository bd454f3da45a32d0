/*
 * How a campaign is displayed: as a popup or a bottom sheet.
 */
package feedback.shared.sdk.api.network.entities

enum class CampaignType { POPUP, BOTTOM_SHEET }
