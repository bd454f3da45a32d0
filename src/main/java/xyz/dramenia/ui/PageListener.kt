package xyz.dramenia.ui

import feedback.shared.sdk.api.network.entities.PageResult

/**
 * Page navigation of a shown campaign.
 */
internal interface PageListener {
    fun onClose()

    /**
     * Called with the id of a page and that page's result.
     */
    fun onPageResult(pageId: String, pageResult: PageResult)

    fun onSession(field: FormField)
}
