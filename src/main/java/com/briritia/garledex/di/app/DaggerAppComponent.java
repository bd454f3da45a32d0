/*
 * Builds the application's object graph from one RepositoryModule, and wraps every provider in
 * DoubleCheck, so each accessor and each inject call for a given type hands out one shared
 * instance for the component's lifetime. Callers get a Builder from builder(), set the module and
 * call build(), which runs initialize() once to wire the providers. Accessor methods return
 * provider values, and inject methods write those values into fields of objects created elsewhere
 * (interceptors, the Firebase service, the app, interactors) through their static MembersInjector
 * setters. Objects are created lazily on the first get(), not at build time.
 */
package com.briritia.garledex.di.app;

import com.briritia.garledex.GarledexApp;
import com.briritia.garledex.GarledexApp_MembersInjector;
import com.briritia.garledex.common.stringProvider.StringProvider;
import com.briritia.garledex.data.account.IAccountRepository;
import com.briritia.garledex.data.carPropery.ICarPropertyRepository;
import com.briritia.garledex.data.filters.IFiltersRepository;
import com.briritia.garledex.data.loginUtils.ILoginUtils;
import com.briritia.garledex.data.market.IMarketRepository;
import com.briritia.garledex.data.preferences.IPreferencesRepository;
import com.briritia.garledex.data.retrofit.interceptors.AddCookiesInterceptor;
import com.briritia.garledex.data.retrofit.interceptors.AddCookiesInterceptor_MembersInjector;
import com.briritia.garledex.data.retrofit.interceptors.ReceivedCookiesInterceptor;
import com.briritia.garledex.data.retrofit.interceptors.ReceivedCookiesInterceptor_MembersInjector;
import com.briritia.garledex.data.retrofit.interceptors.TokenInterceptor;
import com.briritia.garledex.data.retrofit.interceptors.TokenInterceptor_MembersInjector;
import com.briritia.garledex.data.web.IWebRepository;
import com.briritia.garledex.mvp.main.baseSearchList.SearchBaseInteractor_MembersInjector;
import com.briritia.garledex.mvp.main.dublicateScreen.fragment.DublicatesInteractor;
import com.briritia.garledex.mvp.main.dublicateScreen.fragment.DublicatesInteractor_MembersInjector;
import com.briritia.garledex.mvp.main.dublicateScreen.fragment.DuplicatesLoader;
import com.briritia.garledex.mvp.main.dublicateScreen.fragment.DuplicatesLoader_MembersInjector;
import com.briritia.garledex.mvp.main.filters.FilterVariantsLoaderInteractor;
import com.briritia.garledex.mvp.main.filters.FilterVariantsLoaderInteractor_MembersInjector;
import com.briritia.garledex.mvp.main.search.SearchFilterBridge;
import com.briritia.garledex.mvp.main.service.firebase.GarledexFirebaseService;
import com.briritia.garledex.mvp.main.service.firebase.GarledexFirebaseService_MembersInjector;
import com.briritia.garledex.mvp.main.service.firebase.IFirebaseNotificatonHandler;
import com.briritia.garledex.mvp.main.service.notificaton.INotificationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Provider fields are assigned only in initialize() and never reassigned in this class, so after
   * construction they behave as fixed.
   */
  private Provider<SearchFilterBridge> provideSearchFilterBreadgeProvider;

  private Provider<StringProvider> stirngProvider;

  private Provider<IWebRepository> provideWebRepositoryProvider;

  /**
   * The preferences provider feeds the notification manager, login utils, Firebase handler, all
   * three interceptors and DublicatesInteractor, so every one of these sees the same preferences
   * object.
   */
  private Provider<IPreferencesRepository> providePreferencesRepositoryProvider;

  private Provider<IAccountRepository> provideAccountRepositoryProvider;

  private Provider<IFiltersRepository> provideFiltersRepositoryProvider;

  private Provider<IMarketRepository> provideMarketRepositoryProvider;

  private Provider<ICarPropertyRepository> provideCarPropertyRespositoryProvider;

  private Provider<INotificationManager> notificationManagerProvider;

  private Provider<ILoginUtils> provideLoginManagerProvider;

  private Provider<IFirebaseNotificatonHandler> provideFirebaseNotificationHandlerProvider;

  /**
   * Private, so a component comes only from Builder.build(), which has already checked that the
   * module is present.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck.provider memoizes the factory: the first get() calls the module method, and
    // later calls return that same object, with locking so that concurrent first calls still
    // create only one instance.
    this.provideWebRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideWebRepositoryFactory.create(builder.repositoryModule));
    this.providePreferencesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePreferencesRepositoryFactory.create(builder.repositoryModule));
    this.provideAccountRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAccountRepositoryFactory.create(builder.repositoryModule));
    this.provideFiltersRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideFiltersRepositoryFactory.create(builder.repositoryModule));
    this.provideMarketRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideMarketRepositoryFactory.create(builder.repositoryModule));
    this.provideCarPropertyRespositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCarPropertyRespositoryFactory.create(builder.repositoryModule));
    // Captures the current value of the preferences field, so that field must be assigned on an
    // earlier line; moving this line above it would hand the factory a null provider that fails on
    // its first get().
    this.notificationManagerProvider = DoubleCheck.provider(RepositoryModule_NotificationManagerFactory.create(builder.repositoryModule, providePreferencesRepositoryProvider));
    // Needs both the preferences and account providers already assigned, for the same
    // capture-by-value reason.
    this.provideLoginManagerProvider = DoubleCheck.provider(RepositoryModule_ProvideLoginManagerFactory.create(builder.repositoryModule, providePreferencesRepositoryProvider, provideAccountRepositoryProvider));
    // Depends on three providers built above, so it must come after all of them; its first get()
    // also creates preferences, notification manager, login utils and, through login utils, the
    // account repository if none exist yet.
    this.provideFirebaseNotificationHandlerProvider = DoubleCheck.provider(RepositoryModule_ProvideFirebaseNotificationHandlerFactory.create(builder.repositoryModule, providePreferencesRepositoryProvider, notificationManagerProvider, provideLoginManagerProvider));
    // These last two have no provider dependencies, so their place in the sequence does not
    // matter.
    this.provideSearchFilterBreadgeProvider = DoubleCheck.provider(RepositoryModule_ProvideSearchFilterBreadgeFactory.create(builder.repositoryModule));
    this.stirngProvider = DoubleCheck.provider(RepositoryModule_StirngProviderFactory.create(builder.repositoryModule));
  }

  @Override
  public IWebRepository webRepository() {
    // Each accessor only calls get() on a memoized provider, so calling webRepository() twice
    // returns the identical object both times.
    return provideWebRepositoryProvider.get();
  }

  @Override
  public IPreferencesRepository preferencesRepository() {
    return providePreferencesRepositoryProvider.get();
  }

  @Override
  public IAccountRepository accountRepository() {
    return provideAccountRepositoryProvider.get();
  }

  @Override
  public IFiltersRepository filtersRepository() {
    return provideFiltersRepositoryProvider.get();
  }

  @Override
  public IMarketRepository marketRepository() {
    return provideMarketRepositoryProvider.get();
  }

  @Override
  public ICarPropertyRepository carPropertyRepository() {
    return provideCarPropertyRespositoryProvider.get();
  }

  @Override
  public void inject(AddCookiesInterceptor addCookiesInterceptor) {
    // Fills the interceptor's preferences field with the shared repository; the interceptor must
    // already be constructed, and its field is null until this call.
    injectAddCookiesInterceptor(addCookiesInterceptor);
  }

  @Override
  public void inject(ReceivedCookiesInterceptor receivedCookiesInterceptor) {
    injectReceivedCookiesInterceptor(receivedCookiesInterceptor);
  }

  @Override
  public void inject(TokenInterceptor tokenInterceptor) {
    injectTokenInterceptor(tokenInterceptor);
  }

  @Override
  public void inject(GarledexFirebaseService garledexFirebaseService) {
    injectGarledexFirebaseService(garledexFirebaseService);
  }

  @Override
  public SearchFilterBridge provideSearchFilterBride() {
    return provideSearchFilterBreadgeProvider.get();
  }

  @Override
  public ILoginUtils loginUtils() {
    return provideLoginManagerProvider.get();
  }

  @Override
  public IFirebaseNotificatonHandler provideFirebaseNotificationHandler() {
    return provideFirebaseNotificationHandlerProvider.get();
  }

  @Override
  public void inject(ILoginUtils iLoginUtils) {
  }

  @Override
  public void inject(DuplicatesLoader duplicatesInteractor) {
    injectDuplicatesLoader(duplicatesInteractor);
  }

  @Override
  public void inject(GarledexApp garledexApp) {
    injectGarledexApp(garledexApp);
  }

  @Override
  public StringProvider stringProvider() {
    return stirngProvider.get();
  }

  @Override
  public void inject(DublicatesInteractor dublicatesInteractor) {
    injectDublicatesInteractor(dublicatesInteractor);
  }

  @Override
  public INotificationManager notificationManager() {
    return notificationManagerProvider.get();
  }

  @Override
  public void inject(FilterVariantsLoaderInteractor filterVariantsLoaderInteractor) {
    injectFilterVariantsLoaderInteractor(filterVariantsLoaderInteractor);
  }

  @Override
  public void inject(AppInterface appInterface) {
  }

  /**
   * Calls the static setter directly instead of building an AddCookiesInterceptor_MembersInjector,
   * and reads the value from this component's memoized provider.
   */
  private AddCookiesInterceptor injectAddCookiesInterceptor(AddCookiesInterceptor instance) {
    AddCookiesInterceptor_MembersInjector.injectPreferencesRepository(instance, providePreferencesRepositoryProvider.get());
    return instance;
  }

  private ReceivedCookiesInterceptor injectReceivedCookiesInterceptor(ReceivedCookiesInterceptor instance) {
    ReceivedCookiesInterceptor_MembersInjector.injectPreferencesRepository(instance, providePreferencesRepositoryProvider.get());
    return instance;
  }

  private TokenInterceptor injectTokenInterceptor(TokenInterceptor instance) {
    TokenInterceptor_MembersInjector.injectPreferencesRepository(instance, providePreferencesRepositoryProvider.get());
    return instance;
  }

  /**
   * The Firebase service and GarledexApp below receive the same notification handler singleton.
   */
  private GarledexFirebaseService injectGarledexFirebaseService(GarledexFirebaseService instance) {
    // If nothing has asked for the handler yet, this get() creates it and its whole dependency
    // chain on the spot.
    GarledexFirebaseService_MembersInjector.injectManager(instance, provideFirebaseNotificationHandlerProvider.get());
    return instance;
  }

  private DuplicatesLoader injectDuplicatesLoader(DuplicatesLoader instance) {
    // DuplicatesLoader receives only the filters repository, through its setter named
    // injectRepository.
    DuplicatesLoader_MembersInjector.injectRepository(instance, provideFiltersRepositoryProvider.get());
    return instance;
  }

  private GarledexApp injectGarledexApp(GarledexApp instance) {
    GarledexApp_MembersInjector.injectMyFirebaseNotificatonHandler(instance, provideFirebaseNotificationHandlerProvider.get());
    return instance;
  }

  private DublicatesInteractor injectDublicatesInteractor(DublicatesInteractor instance) {
    // Setters from SearchBaseInteractor_MembersInjector run first, then DublicatesInteractor's own
    // setter; because every provider is memoized, the two filters-repository setters store the
    // same object.
    SearchBaseInteractor_MembersInjector.injectFiltersRepository(instance, provideFiltersRepositoryProvider.get());
    SearchBaseInteractor_MembersInjector.injectAccountRepository(instance, provideAccountRepositoryProvider.get());
    SearchBaseInteractor_MembersInjector.injectRepository(instance, provideAccountRepositoryProvider.get());
    SearchBaseInteractor_MembersInjector.injectWebRepository(instance, provideWebRepositoryProvider.get());
    SearchBaseInteractor_MembersInjector.injectPreferencesRepository(instance, providePreferencesRepositoryProvider.get());
    SearchBaseInteractor_MembersInjector.injectMarketRepository(instance, provideMarketRepositoryProvider.get());
    DublicatesInteractor_MembersInjector.injectFilterRepository(instance, provideFiltersRepositoryProvider.get());
    return instance;
  }

  private FilterVariantsLoaderInteractor injectFilterVariantsLoaderInteractor(FilterVariantsLoaderInteractor instance) {
    // Three setters, each fed from a memoized provider; the string provider value comes from the
    // field named stirngProvider.
    FilterVariantsLoaderInteractor_MembersInjector.injectFiltersRepository(instance, provideFiltersRepositoryProvider.get());
    FilterVariantsLoaderInteractor_MembersInjector.injectStringProvider(instance, stirngProvider.get());
    FilterVariantsLoaderInteractor_MembersInjector.injectCarPropertyRepository(instance, provideCarPropertyRespositoryProvider.get());
    return instance;
  }

  /**
   * Holds the single required module; calling build() twice gives two components, each with its
   * own singletons, built from the same module object.
   */
  public static final class Builder {
    private RepositoryModule repositoryModule;

    private Builder() {
    }

    public AppComponent build() {
      // Rejects a build when no module was set, and puts RepositoryModule's canonical class name
      // in the IllegalStateException message.
      if (repositoryModule == null) {
        throw new IllegalStateException(RepositoryModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      // checkNotNull throws NullPointerException at set time, so build() fails only when this
      // setter was never called.
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }
  }
}
