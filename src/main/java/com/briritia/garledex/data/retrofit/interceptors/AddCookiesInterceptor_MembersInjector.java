/*
 * Sets the preferences repository field on an AddCookiesInterceptor in one of two ways: a
 * MembersInjector instance that pulls the value from its stored Provider, or a static setter that
 * takes the value directly. DaggerAppComponent uses the static setter and never builds an instance
 * of this class.
 */
package com.briritia.garledex.data.retrofit.interceptors;

import com.briritia.garledex.data.preferences.IPreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddCookiesInterceptor_MembersInjector implements MembersInjector<AddCookiesInterceptor> {
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  public AddCookiesInterceptor_MembersInjector(Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static MembersInjector<AddCookiesInterceptor> create(Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    return new AddCookiesInterceptor_MembersInjector(preferencesRepositoryProvider);
  }

  @Override
  public void injectMembers(AddCookiesInterceptor instance) {
    // Calls get() once per injection, so whether several interceptors share one repository depends
    // on the provider passed in; the component's provider is DoubleCheck-wrapped, so there they
    // share it.
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  public static void injectPreferencesRepository(AddCookiesInterceptor instance, IPreferencesRepository preferencesRepository) {
    // A plain field write that compiles only because this class is in the same package as the
    // interceptor, so the field cannot be private.
    instance.preferencesRepository = preferencesRepository;
  }
}
