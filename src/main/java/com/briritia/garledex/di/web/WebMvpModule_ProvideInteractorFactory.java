/*
 * Exposes WebMvpModule.provideInteractor as a Factory; get calls provideInstance, which calls
 * proxyProvideInteractor, which calls the module.
 */
package com.briritia.garledex.di.web;

import com.briritia.garledex.mvp.main.webview.WebViewContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebMvpModule_ProvideInteractorFactory
    implements Factory<WebViewContract.Interactor> {
  private final WebMvpModule module;

  public WebMvpModule_ProvideInteractorFactory(WebMvpModule module) {
    this.module = module;
  }

  @Override
  public WebViewContract.Interactor get() {
    return provideInstance(module);
  }

  public static WebViewContract.Interactor provideInstance(WebMvpModule module) {
    return proxyProvideInteractor(module);
  }

  public static WebMvpModule_ProvideInteractorFactory create(WebMvpModule module) {
    return new WebMvpModule_ProvideInteractorFactory(module);
  }

  /**
   * Every call goes to the module, with no caching at this level; a null return throws
   * NullPointerException carrying the message below rather than passing null on.
   */
  public static WebViewContract.Interactor proxyProvideInteractor(WebMvpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
