/*
 * Wires the menu screen from a MenuMvpModule and a required AppComponent. The module supplies one
 * cached menu interactor. MenuPresenter receives that interactor plus a notification handler from
 * AppComponent. MenuInteractor receives account and preferences repositories from AppComponent.
 * Every AppComponent value is null-checked before it is assigned.
 */
package com.briritia.garledex.di.menu;

import com.briritia.garledex.di.app.AppComponent;
import com.briritia.garledex.mvp.main.menu.MenuContract;
import com.briritia.garledex.mvp.main.menu.MenuInteractor;
import com.briritia.garledex.mvp.main.menu.MenuInteractor_MembersInjector;
import com.briritia.garledex.mvp.main.menu.MenuPresenter;
import com.briritia.garledex.mvp.main.menu.MenuPresenter_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMenuComponent implements MenuComponent {
  private AppComponent appComponent;

  /**
   * Wrapped with DoubleCheck, so all presenters injected by one component share a single
   * interactor created on first use.
   */
  private Provider<MenuContract.Interactor> provideInteractorProvider;

  private DaggerMenuComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.provideInteractorProvider =
        DoubleCheck.provider(
            MenuMvpModule_ProvideInteractorFactory.create(builder.menuMvpModule));
  }

  @Override
  public void inject(MenuInteractor interactor) {
    injectMenuInteractor(interactor);
  }

  @Override
  public void inject(MenuPresenter presenter) {
    injectMenuPresenter(presenter);
  }

  /**
   * The account repository goes into the field injected by injectRepository. A null from either
   * accessor throws NullPointerException; if preferencesRepository() is the null one, the
   * repository field is already set.
   */
  private MenuInteractor injectMenuInteractor(MenuInteractor instance) {
    MenuInteractor_MembersInjector.injectRepository(
        instance, Preconditions.checkNotNull(
            appComponent.accountRepository(),
            "Cannot return null from a non-@Nullable component method"));
    MenuInteractor_MembersInjector.injectPreferencesRepository(
        instance, Preconditions.checkNotNull(
            appComponent.preferencesRepository(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The interactor is fetched first, so a null notification handler leaves the presenter with its
   * interactor set but the handler unset.
   */
  private MenuPresenter injectMenuPresenter(MenuPresenter instance) {
    MenuPresenter_MembersInjector.injectInteractor(
        instance, provideInteractorProvider.get());
    MenuPresenter_MembersInjector.injectFirebaseNotificationHandler(
        instance, Preconditions.checkNotNull(
            appComponent.provideFirebaseNotificationHandler(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private MenuMvpModule menuMvpModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A missing module falls back to a default one; a missing AppComponent throws
     * IllegalStateException, since both inject methods read from it.
     */
    public MenuComponent build() {
      if (menuMvpModule == null) {
        this.menuMvpModule = new MenuMvpModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName()
            + " must be set");
      }
      return new DaggerMenuComponent(this);
    }

    /**
     * Optional override of the default module; null is rejected at once with NullPointerException.
     */
    public Builder menuMvpModule(MenuMvpModule menuMvpModule) {
      this.menuMvpModule = Preconditions.checkNotNull(menuMvpModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
