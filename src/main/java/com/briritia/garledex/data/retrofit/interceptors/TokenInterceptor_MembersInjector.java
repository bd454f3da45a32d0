/*
 * Wires the preferences repository into a TokenInterceptor, either through injectMembers, which
 * reads a stored Provider, or through the static setter given a ready value. DaggerAppComponent
 * bypasses the instance and calls the static setter with its memoized preferences provider.
 */
package com.briritia.garledex.data.retrofit.interceptors;

import com.briritia.garledex.data.preferences.IPreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TokenInterceptor_MembersInjector implements MembersInjector<TokenInterceptor> {
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  public TokenInterceptor_MembersInjector(Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static MembersInjector<TokenInterceptor> create(Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    return new TokenInterceptor_MembersInjector(preferencesRepositoryProvider);
  }

  @Override
  public void injectMembers(TokenInterceptor instance) {
    // Reads the provider at injection time, not at construction, so the provider may be created
    // before its value exists.
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  public static void injectPreferencesRepository(TokenInterceptor instance, IPreferencesRepository preferencesRepository) {
    // The interceptor's field stays null until this runs, so the interceptor must be injected
    // before it handles a request.
    instance.preferencesRepository = preferencesRepository;
  }
}
