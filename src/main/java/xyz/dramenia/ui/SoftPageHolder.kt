package xyz.dramenia.ui

import java.lang.ref.SoftReference

/**
 * Holds the host's events listener wrapper without keeping it alive.
 */
class SoftPageHolder {
    private var pageRef: SoftReference<CampaignCallback?> = SoftReference(null)

    val page: CampaignCallback?
        get() = pageRef.get()

    fun setPage(page: CampaignCallback?) {
        pageRef = SoftReference(page)
    }
}
