/*
 * Sets a MenuPresenter's interactor and firebaseNotificationHandler fields from two Dagger
 * providers held since construction. injectMembers fetches one value from each provider,
 * interactor first. It assigns them through the static inject methods, which can also be called on
 * their own with values already in hand.
 */
package com.briritia.garledex.mvp.main.menu;

import com.briritia.garledex.mvp.main.service.firebase.IFirebaseNotificatonHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuPresenter_MembersInjector implements MembersInjector<MenuPresenter> {
  private final Provider<MenuContract.Interactor> interactorProvider;

  private final Provider<IFirebaseNotificatonHandler> firebaseNotificationHandlerProvider;

  public MenuPresenter_MembersInjector(
      Provider<MenuContract.Interactor> interactorProvider,
      Provider<IFirebaseNotificatonHandler> firebaseNotificationHandlerProvider) {
    this.interactorProvider = interactorProvider;
    this.firebaseNotificationHandlerProvider = firebaseNotificationHandlerProvider;
  }

  public static MembersInjector<MenuPresenter> create(
      Provider<MenuContract.Interactor> interactorProvider,
      Provider<IFirebaseNotificatonHandler> firebaseNotificationHandlerProvider) {
    return new MenuPresenter_MembersInjector(
        interactorProvider, firebaseNotificationHandlerProvider);
  }

  @Override
  public void injectMembers(MenuPresenter instance) {
    // No value is checked here, so a provider that yields null leaves the matching field null.
    injectInteractor(instance, interactorProvider.get());
    injectFirebaseNotificationHandler(instance, firebaseNotificationHandlerProvider.get());
  }

  public static void injectInteractor(
      MenuPresenter instance, MenuContract.Interactor interactor) {
    instance.interactor = interactor;
  }

  public static void injectFirebaseNotificationHandler(
      MenuPresenter instance,
      IFirebaseNotificatonHandler firebaseNotificationHandler) {
    // This overwrites any handler already set, so calling injectMembers again replaces both
    // fields.
    instance.firebaseNotificationHandler = firebaseNotificationHandler;
  }
}
