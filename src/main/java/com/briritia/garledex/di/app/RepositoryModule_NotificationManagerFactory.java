/*
 * Supplies an INotificationManager by calling RepositoryModule.notificationManager with a
 * preferences repository taken from a Provider. get() passes through provideInstance to the static
 * proxy, which rejects a null result. Nothing is cached here, so each get() calls the module again
 * unless the caller wraps this factory, as DaggerAppComponent does with DoubleCheck.
 */
package com.briritia.garledex.di.app;

import com.briritia.garledex.data.preferences.IPreferencesRepository;
import com.briritia.garledex.mvp.main.service.notificaton.INotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_NotificationManagerFactory implements Factory<INotificationManager> {
  private final RepositoryModule module;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  public RepositoryModule_NotificationManagerFactory(RepositoryModule module,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    this.module = module;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public INotificationManager get() {
    // Delegates to the static path so that the same logic serves both the instance and the static
    // callers.
    return provideInstance(module, preferencesRepositoryProvider);
  }

  public static INotificationManager provideInstance(RepositoryModule module,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    // The preferences value is fetched on each call, not at construction, so the provider need not
    // resolve anything until the manager is first requested.
    return proxyNotificationManager(module, preferencesRepositoryProvider.get());
  }

  public static RepositoryModule_NotificationManagerFactory create(RepositoryModule module,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    return new RepositoryModule_NotificationManagerFactory(module, preferencesRepositoryProvider);
  }

  public static INotificationManager proxyNotificationManager(RepositoryModule instance,
      IPreferencesRepository preferencesRepository) {
    // A null from the module throws NullPointerException with the fixed message instead of
    // reaching callers.
    return Preconditions.checkNotNull(instance.notificationManager(preferencesRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
