/*
 * Handles the page controller's callbacks for a shown campaign through the shared
 * CampaignController2 state. onPageResult records the page into the pending result when one
 * exists, moves the page cursor and re-renders. onClose hands over the result as finished, and
 * onSession forwards a completed field to the campaign UI.
 */
package xyz.dramenia.ui

import feedback.shared.sdk.api.network.entities.FieldType
import feedback.shared.sdk.api.network.entities.PageResult
import feedback.shared.sdk.api.network.entities.ScreenshotResult
import java.util.UUID

/**
 * Page navigation of a shown campaign: stores a finished page and shows the next one, or ends the
 * campaign as finished.
 */
internal class CampaignErrorListener(private val controller: CampaignController2) : PageListener {

    override fun onPageResult(pageId: String, pageResult: PageResult) {
        // With no pending result left, the page is not stored but navigation still runs.
        controller.campaignPagesResult?.let { result ->
            // Screenshots are uploaded on their own; the answer names the uploaded files.
            pageResult.results.filter { it.type == FieldType.SCREENSHOT }.forEach { field ->
                val names = field.values.map { data ->
                    ScreenshotResult(UUID.randomUUID().toString() + ".webp", data).also { result.screenshots += it }.fileName
                }
                // Each screenshot's data gets a random UUID name ending in .webp, and the field
                // keeps only the names; two images become two such names.
                field.setFieldValue(names.toTypedArray())
            }
            result.pages += pageResult
        }
        val pages = controller.campaignPages
        val target = pages.pages.indexOfFirst { it.id == pageId }
        // pageId selects the next page; an unknown id advances by one, for example from index 2 to
        // 3.
        pages.pageIndex = if (target >= 0) target else pages.pageIndex + 1
        controller.campaignDialogWrapper.viewHolder?.feedbackFormContainer?.removeAllViews()
        controller.renderCampaign()
    }

    override fun onClose() {
        val result = controller.campaignPagesResult
        // Cleared before reporting so CampaignListener.onDone, which returns on null, cannot
        // report it again as terminated.
        controller.campaignPagesResult = null
        result?.let { controller.campaignUi?.onCampaignFinished(it, controller.currentCampaign, true) }
        controller.campaignDialogWrapper.onClose()
    }

    override fun onSession(field: FormField) {
        controller.campaignUi?.onFieldCompleted(controller.currentCampaign, field)
    }
}
