/*
 * Sets the handler field of a GarledexApp instance from a provider. The provider is kept and asked
 * for a value on every injectMembers call. The static inject method writes the field directly, so
 * a caller that already holds a handler needs no provider.
 */
package com.briritia.garledex;

import com.briritia.garledex.mvp.main.service.firebase.IFirebaseNotificatonHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the @Inject field myFirebaseNotificatonHandler of GarledexApp (DaggerAppComponent.inject).
 */
public final class GarledexApp_MembersInjector implements MembersInjector<GarledexApp> {
  private final Provider<IFirebaseNotificatonHandler> myFirebaseNotificatonHandlerProvider;

  public GarledexApp_MembersInjector(Provider<IFirebaseNotificatonHandler> myFirebaseNotificatonHandlerProvider) {
    this.myFirebaseNotificatonHandlerProvider = myFirebaseNotificatonHandlerProvider;
  }

  public static MembersInjector<GarledexApp> create(Provider<IFirebaseNotificatonHandler> myFirebaseNotificatonHandlerProvider) {
    return new GarledexApp_MembersInjector(myFirebaseNotificatonHandlerProvider);
  }

  @Override
  public void injectMembers(GarledexApp instance) {
    // get() is called once per injection, so whether several injected instances share one handler
    // depends on the provider's scope.
    injectMyFirebaseNotificatonHandler(instance, myFirebaseNotificatonHandlerProvider.get());
  }

  public static void injectMyFirebaseNotificatonHandler(GarledexApp instance, IFirebaseNotificatonHandler myFirebaseNotificatonHandler) {
    instance.myFirebaseNotificatonHandler = myFirebaseNotificatonHandler;
  }
}
