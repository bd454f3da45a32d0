/*
 * Application-wide SDK component. The constructor fixes the name, version, base URL and API
 * version. It then has initDependencies wrap the inputs in instance factories and build a graph of
 * cached providers, where each later factory receives providers created earlier. Because every
 * provider except the instance factories is a DoubleCheck, each resolves its object once and
 * reuses it for the rest of the component's life. The inject methods and getters hand those shared
 * objects to controllers, adapters and sessions. campaignComponentBuilder lets child components
 * reach the same graph.
 */
package xyz.dramenia.ui;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class FeedbackSdkComponent implements SDKComponent {
    public Factory presenterFactory;

    public Provider seenProvider;

    public Provider localeProvider;

    public Provider checkProvider;

    public Factory applicationFactory;

    public Provider contextProvider;

    public Provider dataSourceProvider;

    public Factory sdkNameFactory;

    public Provider preferencesProvider;

    public Provider clientProvider;

    public Provider engineProvider;

    public Provider configProvider;

    public Provider uuIdProvider;

    public Provider loggerProvider;

    public Provider gsonProvider;

    public Provider userFactory;

    /**
     * Set to this in the constructor; campaignComponentBuilder passes it on to each builder.
     */
    public final FeedbackSdkComponent componentSelf;

    public final Application application;

    public final LogSettings settingsWrapper;

    public final String sdkName;

    public final String sdkVersion;

    public final String baseUrl;

    public final String apiVersion;

    /**
     * Order matters. Each factory constructor receives provider references, so any provider used
     * as an argument must already be assigned, or a null is captured.
     */
    public final void initDependencies(EmptyHolder coreModule,
                           Application applicationParam, String sdkNameParam,
                           CampaignFinishListener campaignListenerParam,
                           LogSettings settingsWrapperParam) {
        // Wraps the LogSettings passed in. StateFactory, HolderFactory, SdkFactory,
        // CoreServiceFactory and CoordinatorFactory all receive it.
        presenterFactory = InstanceFactory.create(settingsWrapperParam);
        seenProvider = DoubleCheck.provider(new StateFactory(presenterFactory));
        localeProvider = DoubleCheck.provider(new PresenterModuleFactory(coreModule));
        // A fixed name for HolderFactory, separate from sdkNameFactory, which carries the caller's
        // sdkNameParam.
        Factory coreNameFactory = InstanceFactory.create("SurveyKit");
        checkProvider = DoubleCheck.provider(new HolderFactory(presenterFactory, localeProvider, coreNameFactory));
        applicationFactory = InstanceFactory.create(applicationParam);
        // Wraps the Application's instance factory, so provideContext returns the Application
        // object itself.
        contextProvider = DoubleCheck.provider(applicationFactory);
        // Cached, so the NetworkApi that ConfigFactory builds exists once per component. Its
        // urlBuilder is the same object seenProvider gives everyone else.
        dataSourceProvider = DoubleCheck.provider(new ConfigFactory(seenProvider, checkProvider,
                contextProvider));
        sdkNameFactory = InstanceFactory.create(sdkNameParam);
        preferencesProvider = DoubleCheck.provider(new ContextBoundFactory(contextProvider));
        clientProvider = DoubleCheck.provider(new ModuleFactory(coreModule));
        engineProvider = DoubleCheck.provider(new NewInstanceFactory(coreModule));
        // SdkFactory needs eight inputs. Every provider it takes is assigned on one of the lines
        // above.
        configProvider = DoubleCheck
                .provider(new SdkFactory(coreModule, dataSourceProvider, sdkNameFactory,
                        checkProvider, presenterFactory, preferencesProvider, clientProvider, engineProvider));
        uuIdProvider = DoubleCheck.provider(new InfoModuleFactory(coreModule));
        loggerProvider = DoubleCheck
                .provider(new CoreServiceFactory(coreModule, applicationFactory, presenterFactory));
        gsonProvider = DoubleCheck.provider(new GsonFactory(coreModule));
        Factory campaignListenerFactory = InstanceFactory.create(campaignListenerParam);
        // Built last because CoordinatorFactory captures check, config, engine, client, uuId and
        // presenter providers, all assigned above.
        userFactory = DoubleCheck
                .provider(new CoordinatorFactory(checkProvider, configProvider, engineProvider, clientProvider,
                        campaignListenerFactory, uuIdProvider, presenterFactory));
    }

    public FeedbackSdkComponent(EmptyHolder coreModuleParam,
                                Application applicationParam, String sdkNameParam,
                                CampaignFinishListener campaignListenerParam,
                                LogSettings settingsWrapperParam) {
        componentSelf = this;
        application = applicationParam;
        settingsWrapper = settingsWrapperParam;
        // These four values are set here and never read from the parameters. sdkName is unrelated
        // to sdkNameParam.
        sdkName = "SurveyKitSDK";
        sdkVersion = "2.4.0";
        baseUrl = "https://public-api.surveykit.example";
        apiVersion = "10";
        // Runs after every final field is assigned, although initDependencies itself reads only
        // its parameters.
        initDependencies(coreModuleParam,
                applicationParam, sdkNameParam,
                campaignListenerParam,
                settingsWrapperParam);
    }

    public final void injectLazyConfig(LoadImageAdapter loadImageAdapter) {
        // The lazy wrapper defers the first get() until the adapter asks for it. Because it draws
        // on the cached provider, it yields the same NetworkApi as every other user.
        loadImageAdapter.networkApi = DoubleCheck.lazy(dataSourceProvider);
    }

    public final void injectGson(BaseResultAdapter baseResultAdapter) {
        // Deferred like the network API above; the Gson resolved later is the same cached instance
        // getGson returns.
        baseResultAdapter.gson = DoubleCheck.lazy(gsonProvider);
    }

    public final LogSettings getSettings() {
        return settingsWrapper;
    }

    public final String getSdkVersion() {
        return sdkVersion;
    }

    public final String getApiVersion() {
        return apiVersion;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public final Gson getGson() {
        // Returns the same cached Gson on every call.
        return (Gson) gsonProvider.get();
    }

    public final Context provideContext() {
        return (Context) contextProvider.get();
    }

    public final void injectApplication(SdkInitializer sdkInitializer) {
        sdkInitializer.application = application;
    }

    public final CampaignComponentBuilder campaignComponentBuilder() {
        // Each call makes a new builder, but every builder refers to this component and so to its
        // shared providers.
        return new CampaignComponentBuilder(componentSelf);
    }

    public final void injectSdkComponents(CampaignController controller) {
        // seenProvider is cached, so this ApiConfig is the same object ConfigFactory stored as the
        // NetworkApi's urlBuilder.
        controller.urlBuilder = (ApiConfig) seenProvider.get();
        // The same cached object ConfigFactory resolved from checkProvider.
        controller.logEvent = (FeedbackLogger) checkProvider.get();
        controller.networkManager = (NetworkManager) configProvider.get();
        controller.uxFbOnEventsListenerHelper = (SoftPageHolder) clientProvider.get();
        controller.sdkStateStore = (MapHolder) uuIdProvider.get();
        controller.uxFbOnLogListenerHelper = (SoftValueHolder) localeProvider.get();
        controller.sdkSession = (FieldRegistry) engineProvider.get();
    }

    public final void injectRenderer(SdkSession sdkSession) {
        // Passed through the setter rather than assigned to a field, so SdkSession controls how
        // the service is stored.
        sdkSession.setService((FeedbackPreferences) loggerProvider.get());
    }
}
