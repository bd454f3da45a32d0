/*
 * Dagger factory: each get builds a new CampaignPageController from the campaign, its page cursor,
 * page listener, disposables, activity helper, properties holder and dialog form.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import feedback.shared.sdk.api.network.entities.Campaign
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Provider

/**
 * Builds the page controller of a campaign dialog.
 */
internal class CampaignViewFactory(
    private val campaignProvider: Provider<Campaign>,
    private val pagesProvider: Provider<*>,
    private val pageListenerProvider: Provider<*>,
    private val disposablesProvider: Provider<*>,
    private val activityHelperProvider: Provider<*>,
    private val propertiesProvider: Provider<*>,
    private val dialogWrapperProvider: Provider<*>,
) : Factory<CampaignPageController> {
    /**
     * Six providers are untyped and cast to the constructor's types; the argument order must
     * follow CampaignPageController's parameters, and a mismatched binding throws
     * ClassCastException on get.
     */
    override fun get(): CampaignPageController = CampaignPageController(
        campaignProvider.get(),
        pagesProvider.get() as CampaignPageState,
        pageListenerProvider.get() as PageListener,
        disposablesProvider.get() as CompositeDisposable,
        activityHelperProvider.get() as CurrentActivityHelper,
        propertiesProvider.get() as MapHolder,
        dialogWrapperProvider.get() as BaseFeedbackForm
    )
}
