/*
 * Dagger factory that asks CampaignController.create for the controller, passing the application,
 * app id, settings, theme and both listener adapters.
 */
package xyz.dramenia.ui

import android.app.Application
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * Builds the SDK-wide CampaignController from the root component's values.
 */
internal class CoreFactory(
    private val module: ThemeModule,
    private val applicationProvider: Provider<Application>,
    private val appIdProvider: Provider<String>,
    private val themeProvider: Provider<UxFbThemeAdapter>,
    private val settingsProvider: Provider<UxFbSettingsWrapper>,
    private val eventsListenerProvider: Provider<EventsListenerWrapper>,
    private val logListenerProvider: Provider<LogListenerAdapter>,
) : Factory<CampaignController> {
    /**
     * create takes settings before theme, the reverse of this constructor's order;
     * checkNotNullFromProvides throws a NullPointerException if create returns null.
     */
    override fun get(): CampaignController = Preconditions.checkNotNullFromProvides(
        CampaignController.create(
            applicationProvider.get(),
            appIdProvider.get(),
            settingsProvider.get(),
            themeProvider.get(),
            eventsListenerProvider.get(),
            logListenerProvider.get()
        )
    )
}
