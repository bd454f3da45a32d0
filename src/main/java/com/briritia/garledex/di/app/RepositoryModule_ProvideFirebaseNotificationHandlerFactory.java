/*
 * Builds the Firebase notification handler by passing three dependencies (preferences,
 * notification manager and login utils) to RepositoryModule.provideFirebaseNotificationHandler.
 * The three providers are stored at construction and read only when get() is called, so this
 * factory imposes no order on when they create their objects. The static proxy checks the module's
 * result for null. In DaggerAppComponent this factory is DoubleCheck-wrapped, so the module method
 * runs at most once there.
 */
package com.briritia.garledex.di.app;

import com.briritia.garledex.data.loginUtils.ILoginUtils;
import com.briritia.garledex.data.preferences.IPreferencesRepository;
import com.briritia.garledex.mvp.main.service.firebase.IFirebaseNotificatonHandler;
import com.briritia.garledex.mvp.main.service.notificaton.INotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideFirebaseNotificationHandlerFactory implements Factory<IFirebaseNotificatonHandler> {
  private final RepositoryModule module;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<INotificationManager> notificationManagerProvider;

  private final Provider<ILoginUtils> loginUtilsProvider;

  public RepositoryModule_ProvideFirebaseNotificationHandlerFactory(RepositoryModule module,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<INotificationManager> notificationManagerProvider,
      Provider<ILoginUtils> loginUtilsProvider) {
    this.module = module;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.loginUtilsProvider = loginUtilsProvider;
  }

  @Override
  public IFirebaseNotificatonHandler get() {
    // Passes the stored providers, not values, so the dependencies are resolved freshly at each
    // call.
    return provideInstance(module, preferencesRepositoryProvider, notificationManagerProvider, loginUtilsProvider);
  }

  public static IFirebaseNotificatonHandler provideInstance(RepositoryModule module,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<INotificationManager> notificationManagerProvider,
      Provider<ILoginUtils> loginUtilsProvider) {
    // Java evaluates the arguments left to right, so preferences is requested first, then the
    // notification manager, then login utils; if one of these get() calls throws, the later ones
    // are not requested and the module method is not called.
    return proxyProvideFirebaseNotificationHandler(module, preferencesRepositoryProvider.get(), notificationManagerProvider.get(), loginUtilsProvider.get());
  }

  public static RepositoryModule_ProvideFirebaseNotificationHandlerFactory create(
      RepositoryModule module,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<INotificationManager> notificationManagerProvider,
      Provider<ILoginUtils> loginUtilsProvider) {
    // Keeps the providers exactly as given; in the component they are the memoized ones, so the
    // handler shares their objects with other consumers.
    return new RepositoryModule_ProvideFirebaseNotificationHandlerFactory(module, preferencesRepositoryProvider, notificationManagerProvider, loginUtilsProvider);
  }

  public static IFirebaseNotificatonHandler proxyProvideFirebaseNotificationHandler(
      RepositoryModule instance, IPreferencesRepository preferencesRepository,
      INotificationManager iNotificationManager, ILoginUtils iLoginUtils) {
    // The argument order must match the module method's parameters (preferences, notification
    // manager, login utils), and a null handler throws NullPointerException with the fixed
    // message.
    return Preconditions.checkNotNull(instance.provideFirebaseNotificationHandler(preferencesRepository, iNotificationManager, iLoginUtils), "Cannot return null from a non-@Nullable @Provides method");
  }
}
