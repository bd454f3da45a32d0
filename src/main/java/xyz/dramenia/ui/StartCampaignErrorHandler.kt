package xyz.dramenia.ui

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs a failed delayed campaign start.
 */
internal class StartCampaignErrorHandler(private val controller: CampaignController) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        controller.logEvent.logException(t)
    }
}
