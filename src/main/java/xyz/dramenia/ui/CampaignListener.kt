package xyz.dramenia.ui

/**
 * The user closed the campaign dialog: the campaign ends as terminated, once.
 */
internal class CampaignListener(private val controller: CampaignController2) : DialogCloseListener {
    override fun onDone() {
        val result = controller.campaignPagesResult ?: return
        // Cleared first, so repeated closes and closes after onClose report nothing.
        controller.campaignPagesResult = null
        controller.campaignUi?.onCampaignFinished(result, controller.currentCampaign, false)
    }
}
