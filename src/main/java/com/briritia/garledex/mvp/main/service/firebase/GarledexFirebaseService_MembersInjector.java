package com.briritia.garledex.mvp.main.service.firebase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the manager field of a GarledexFirebaseService that has already been created. Used for
 * objects whose constructor the injector does not call.
 */
public final class GarledexFirebaseService_MembersInjector
    implements MembersInjector<GarledexFirebaseService> {
  private final Provider<IFirebaseNotificatonHandler> managerProvider;

  public GarledexFirebaseService_MembersInjector(
      Provider<IFirebaseNotificatonHandler> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<GarledexFirebaseService> create(
      Provider<IFirebaseNotificatonHandler> managerProvider) {
    return new GarledexFirebaseService_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(GarledexFirebaseService instance) {
    // The manager comes from the provider on each call, and the field is overwritten if this runs
    // twice.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(
      GarledexFirebaseService instance, IFirebaseNotificatonHandler manager) {
    instance.manager = manager;
  }
}
