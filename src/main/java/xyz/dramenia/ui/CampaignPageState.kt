package xyz.dramenia.ui

import feedback.shared.sdk.api.network.entities.Page

/**
 * Page cursor of a shown campaign.
 */
class CampaignPageState(val pages: List<Page>) {
    var pageIndex: Int = 0

    /**
     * Throws IndexOutOfBoundsException once pageIndex passes the last page.
     */
    fun getCurrentPage(): Page = pages[pageIndex]
}
