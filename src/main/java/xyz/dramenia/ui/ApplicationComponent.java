/*
 * Top-level injector that wraps each constructor argument in a provider and builds a shared theme
 * provider and a shared core provider from them. initialize wires the graph once from the
 * constructor. injectSdk then hands the results to an IxreNiaImpl. Storage, network and config go
 * to the SDK straight from the fields set in the constructor. The CampaignController and theme
 * adapter are read through the cached providers, so repeated injections hand out the same two
 * objects.
 */
package xyz.dramenia.ui;

import android.app.Application;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Root injector for IxreNiaImpl. The scoped prefs and core providers give one shared instance
 * each per component.
 */
public final class ApplicationComponent implements SdkInjector {
    public final UxFbSettingsWrapper config;

    public Factory applicationFactory;

    public Factory sdkNameFactory;

    public Provider prefsProvider;

    public Factory configFactory;

    public final EventsListenerWrapper storage;

    public final LogListenerAdapter network;

    public Factory userFactory;

    public Provider coreProvider;

    public final Application application;

    public ApplicationComponent(ThemeModule sdkModuleParam,
                                 Application applicationParam, String sdkNameParam,
                                 UxFbSettingsWrapper configParam, EventsListenerWrapper storageParam,
                                 LogListenerAdapter networkParam) {
        application = applicationParam;
        storage = storageParam;
        network = networkParam;
        config = configParam;
        // initialize reads only its parameters, never the fields, so it could run before the
        // assignments above. injectSdk still needs both the fields and the providers set, which
        // the constructor guarantees before it returns.
        initialize(sdkModuleParam,
                applicationParam, sdkNameParam,
                configParam, storageParam,
                networkParam);
    }

    public final Application getApplication() {
        return application;
    }

    public final void initialize(ThemeModule sdkModuleParam,
                            Application applicationParam, String sdkNameParam,
                            UxFbSettingsWrapper configParam, EventsListenerWrapper storageParam,
                            LogListenerAdapter networkParam) {
        applicationFactory = InstanceFactory.create(applicationParam);
        sdkNameFactory = InstanceFactory.create(sdkNameParam);
        // prefsProvider is created before coreProvider because CoreFactory receives it as an
        // argument. If the order were swapped, a null would be captured.
        prefsProvider = DoubleCheck.provider(new ThemeFactory(sdkModuleParam));
        configFactory = InstanceFactory.create(configParam);
        userFactory = InstanceFactory.create(storageParam);
        Factory networkFactory = InstanceFactory.create(networkParam);
        // Built last because CoreFactory takes every provider made above. They must already be
        // non-null when it is constructed.
        coreProvider = DoubleCheck
                .provider(new CoreFactory(sdkModuleParam, applicationFactory, sdkNameFactory, prefsProvider,
                        configFactory, userFactory, networkFactory));
    }

    public final void injectSdk(IxreNiaImpl sdk) {
        sdk.feedbackSDK = (CampaignController) coreProvider.get();
        // These three come from fields, not from the instance factories made in initialize. Both
        // sources hold the same constructor arguments.
        sdk.uxFbOnEventsListenerWrapper = storage;
        sdk.uxFbOnLogListenerWrapper = network;
        sdk.uxFbSettingsWrapper = config;
        sdk.uxFbThemeWrapper = (UxFbThemeAdapter) prefsProvider.get();
    }
}
