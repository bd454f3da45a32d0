package feedback.shared.sdk.api.network.entities

import org.joda.time.DateTime
import xyz.dramenia.ui.SDKComponent
import xyz.dramenia.ui.getDeviceUid

/**
 * Body of POST_ANSWERS: the collected pages and properties with the device data.
 */
class PostCampaignAnswersRequest(pagesResult: CampaignPagesResult) {
    /**
     * uid and device info are read when the request is built, not when the answers were collected.
     */
    val uid: String = SDKComponent.get().provideContext().getDeviceUid()
    val campaignId: Int = pagesResult.campaignId
    val createdAtClient: DateTime = pagesResult.createdAtClient
    val pages: List<PageResult> = pagesResult.pages
    val properties: Map<String, String> = pagesResult.properties
    val info: DeviceInfo = DeviceInfo.build()
}
