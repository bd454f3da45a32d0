/*
 * Adapts MenuMvpModule.provideInteractor to Dagger's Factory interface so DaggerMenuComponent can
 * wrap it in DoubleCheck. Each get() or provideInstance call reaches the module again; caching is
 * left to the wrapping provider.
 */
package com.briritia.garledex.di.menu;

import com.briritia.garledex.mvp.main.menu.MenuContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MenuMvpModule_ProvideInteractorFactory
    implements Factory<MenuContract.Interactor> {
  private final MenuMvpModule module;

  public MenuMvpModule_ProvideInteractorFactory(MenuMvpModule module) {
    this.module = module;
  }

  @Override
  public MenuContract.Interactor get() {
    return provideInstance(module);
  }

  public static MenuContract.Interactor provideInstance(MenuMvpModule module) {
    return proxyProvideInteractor(module);
  }

  public static MenuMvpModule_ProvideInteractorFactory create(MenuMvpModule module) {
    return new MenuMvpModule_ProvideInteractorFactory(module);
  }

  /**
   * Throws NullPointerException with the shown message when the module returns null, and also when
   * the module argument is null.
   */
  public static MenuContract.Interactor proxyProvideInteractor(MenuMvpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
