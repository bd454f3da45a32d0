/*
 * Fills the interactor field of a WebViewPresenter that already exists: injectMembers takes one
 * value from the stored provider per call and passes it to injectInteractor.
 */
package com.briritia.garledex.mvp.main.webview;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewPresenter_MembersInjector implements MembersInjector<WebViewPresenter> {
  private final Provider<WebViewContract.Interactor> interactorProvider;

  public WebViewPresenter_MembersInjector(Provider<WebViewContract.Interactor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<WebViewPresenter> create(
      Provider<WebViewContract.Interactor> interactorProvider) {
    return new WebViewPresenter_MembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(WebViewPresenter instance) {
    injectInteractor(instance, interactorProvider.get());
  }

  /**
   * Assigns without checks, so a second call replaces the earlier interactor.
   */
  public static void injectInteractor(
      WebViewPresenter instance, WebViewContract.Interactor interactor) {
    instance.interactor = interactor;
  }
}
