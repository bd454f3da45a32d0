package xyz.dramenia.ui;

import android.app.Application;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Root injector for FeedbackSdkImpl. The scoped prefs and core providers give one shared instance
 * each per component.
 */
public final class ApplicationComponent implements SdkInjector {
    public final SettingsWrapper config;

    public Factory applicationFactory;

    public Factory sdkNameFactory;

    public Provider prefsProvider;

    public Factory configFactory;

    public final EventsListenerWrapper storage;

    public final LogListenerAdapter network;

    public Factory userFactory;

    public Provider coreProvider;

    public final Application application;

    /**
     * The final fields are set before initialize, although initialize depends only on its
     * parameters.
     */
    public ApplicationComponent(SdkModule sdkModuleParam,
                                 Application applicationParam, String sdkNameParam,
                                 SettingsWrapper configParam, EventsListenerWrapper storageParam,
                                 LogListenerAdapter networkParam) {
        application = applicationParam;
        storage = storageParam;
        network = networkParam;
        config = configParam;
        initialize(sdkModuleParam,
                applicationParam, sdkNameParam,
                configParam, storageParam,
                networkParam);
    }

    public final Application getApplication() {
        return application;
    }

    /**
     * prefsProvider has to exist before CoreFactory captures it.
     */
    public final void initialize(SdkModule sdkModuleParam,
                            Application applicationParam, String sdkNameParam,
                            SettingsWrapper configParam, EventsListenerWrapper storageParam,
                            LogListenerAdapter networkParam) {
        // All InstanceFactory inputs must be non-null, or construction throws.
        applicationFactory = InstanceFactory.create(applicationParam);
        sdkNameFactory = InstanceFactory.create(sdkNameParam);
        prefsProvider = DoubleCheck.provider(new PrefsFactory(sdkModuleParam));
        configFactory = InstanceFactory.create(configParam);
        userFactory = InstanceFactory.create(storageParam);
        Factory networkFactory = InstanceFactory.create(networkParam);
        // CoreFactory receives every value above, so this must stay last.
        coreProvider = DoubleCheck
                .provider(new CoreFactory(sdkModuleParam, applicationFactory, sdkNameFactory, prefsProvider,
                        configFactory, userFactory, networkFactory));
    }

    /**
     * feedbackSdk and themeWrapper are scoped, so repeated injections share the same objects.
     */
    public final void injectSdk(FeedbackSdkImpl sdk) {
        sdk.feedbackSdk = (CampaignController) coreProvider.get();
        sdk.campaignListenerWrapper = storage;
        sdk.logListenerWrapper = network;
        sdk.settingsWrapper = config;
        sdk.themeWrapper = (ThemeWrapper) prefsProvider.get();
    }
}
