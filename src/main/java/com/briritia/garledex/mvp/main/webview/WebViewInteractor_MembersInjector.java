/*
 * Fills the webRepository field of a WebViewInteractor that already exists. Each injectMembers
 * call takes a value from the provider given at construction and passes it to injectWebRepository,
 * which only assigns it.
 */
package com.briritia.garledex.mvp.main.webview;

import com.briritia.garledex.data.web.IWebRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewInteractor_MembersInjector implements MembersInjector<WebViewInteractor> {
  private final Provider<IWebRepository> webRepositoryProvider;

  public WebViewInteractor_MembersInjector(Provider<IWebRepository> webRepositoryProvider) {
    this.webRepositoryProvider = webRepositoryProvider;
  }

  public static MembersInjector<WebViewInteractor> create(
      Provider<IWebRepository> webRepositoryProvider) {
    return new WebViewInteractor_MembersInjector(webRepositoryProvider);
  }

  @Override
  public void injectMembers(WebViewInteractor instance) {
    // The value is fetched on every injection, not cached in this injector.
    injectWebRepository(instance, webRepositoryProvider.get());
  }

  public static void injectWebRepository(
      WebViewInteractor instance, IWebRepository webRepository) {
    instance.webRepository = webRepository;
  }
}
