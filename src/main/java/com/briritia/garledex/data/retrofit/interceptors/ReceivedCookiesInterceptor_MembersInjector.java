/*
 * Fills the preferences repository field of a ReceivedCookiesInterceptor, either through
 * injectMembers, which reads a stored Provider, or through the static setter given a ready value.
 * DaggerAppComponent calls the static setter with its own memoized preferences provider.
 */
package com.briritia.garledex.data.retrofit.interceptors;

import com.briritia.garledex.data.preferences.IPreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceivedCookiesInterceptor_MembersInjector implements MembersInjector<ReceivedCookiesInterceptor> {
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  public ReceivedCookiesInterceptor_MembersInjector(Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static MembersInjector<ReceivedCookiesInterceptor> create(Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    return new ReceivedCookiesInterceptor_MembersInjector(preferencesRepositoryProvider);
  }

  @Override
  public void injectMembers(ReceivedCookiesInterceptor instance) {
    // One get() per call; with an unmemoized provider each injected interceptor could receive a
    // different repository object.
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  public static void injectPreferencesRepository(ReceivedCookiesInterceptor instance, IPreferencesRepository preferencesRepository) {
    // Writes the field directly with no null check, so a null repository is stored as given.
    instance.preferencesRepository = preferencesRepository;
  }
}
