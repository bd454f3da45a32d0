/*
 * Chooses which BaseFeedbackForm the injection graph hands out, based on the type of the campaign
 * read from campaignProvider on every get call.
 */
package xyz.dramenia.ui

import dagger.internal.DoubleCheck
import dagger.internal.Factory
import dagger.internal.Preconditions
import feedback.shared.sdk.api.network.entities.Campaign
import feedback.shared.sdk.api.network.entities.CampaignType
import javax.inject.Provider

internal class DialogWrapperFactory(
    private val component: ViewModule,
    private val campaignProvider: Factory<Campaign>,
    private val popupDialogWrapper: Provider<BaseFeedbackForm>,
    private val bottomSheetDialogWrapper: Provider<BaseFeedbackForm>,
) : Factory<BaseFeedbackForm> {
    override fun get(): BaseFeedbackForm {
        val campaign = campaignProvider.get()
        // DoubleCheck.lazy defers each provider call until get is called on the holder, so
        // building both holders here creates no wrapper.
        val popup = DoubleCheck.lazy(popupDialogWrapper)
        val bottomSheet = DoubleCheck.lazy(bottomSheetDialogWrapper)
        // only the wrapper matching the campaign type gets created
        val wrapper = when (campaign.type) {
            CampaignType.POPUP -> popup.get()
            CampaignType.BOTTOM_SHEET -> bottomSheet.get()
        }
        // Throws if the chosen provider returned null, so callers always receive a non-null form.
        return Preconditions.checkNotNullFromProvides(wrapper)
    }
}
