/*
 * Wires the web view screen: the builder takes an AppComponent and a WebMvpModule, the presenter
 * gets the module's interactor through a once-only provider, and the interactor gets a web
 * repository from the AppComponent. Callers create both objects and pass each to its matching
 * inject method.
 */
package com.briritia.garledex.di.web;

import com.briritia.garledex.di.app.AppComponent;
import com.briritia.garledex.mvp.main.webview.WebViewContract;
import com.briritia.garledex.mvp.main.webview.WebViewInteractor;
import com.briritia.garledex.mvp.main.webview.WebViewInteractor_MembersInjector;
import com.briritia.garledex.mvp.main.webview.WebViewPresenter;
import com.briritia.garledex.mvp.main.webview.WebViewPresenter_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWebComponent implements WebComponent {
  private Provider<WebViewContract.Interactor> provideInteractorProvider;

  private AppComponent appComponent;

  private DaggerWebComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck caches the first interactor the module returns, so one component hands the same
    // interactor to every presenter it injects.
    this.provideInteractorProvider =
        DoubleCheck.provider(WebMvpModule_ProvideInteractorFactory.create(builder.webMvpModule));

    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(WebViewPresenter webViewPresenter) {
    injectWebViewPresenter(webViewPresenter);
  }

  @Override
  public void inject(WebViewInteractor webViewInteractor) {
    injectWebViewInteractor(webViewInteractor);
  }

  private WebViewPresenter injectWebViewPresenter(WebViewPresenter instance) {
    // Only the interactor field is set; the interactor itself is populated by the separate
    // inject(WebViewInteractor) call.
    WebViewPresenter_MembersInjector.injectInteractor(instance, provideInteractorProvider.get());
    return instance;
  }

  private WebViewInteractor injectWebViewInteractor(WebViewInteractor instance) {
    // A null from webRepository() throws NullPointerException and leaves the field unset.
    WebViewInteractor_MembersInjector.injectWebRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.webRepository(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private WebMvpModule webMvpModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * build() supplies a default module but throws IllegalStateException when no AppComponent was
     * given; the setters reject null arguments with NullPointerException.
     */
    public WebComponent build() {
      if (webMvpModule == null) {
        this.webMvpModule = new WebMvpModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWebComponent(this);
    }

    public Builder webMvpModule(WebMvpModule webMvpModule) {
      this.webMvpModule = Preconditions.checkNotNull(webMvpModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
