/*
 * Adapts FiltersMvpModule.provideInteractor to Dagger's Factory interface so a component can wrap
 * it in a caching provider. get(), provideInstance and proxyProvideInteractor all end in the same
 * module call, which has no caching of its own and runs again on each call.
 */
package com.briritia.garledex.di.filters;

import com.briritia.garledex.mvp.main.filters.FiltersContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FiltersMvpModule_ProvideInteractorFactory
    implements Factory<FiltersContract.Interactor> {
  private final FiltersMvpModule module;

  public FiltersMvpModule_ProvideInteractorFactory(FiltersMvpModule module) {
    this.module = module;
  }

  @Override
  public FiltersContract.Interactor get() {
    return provideInstance(module);
  }

  public static FiltersContract.Interactor provideInstance(FiltersMvpModule module) {
    return proxyProvideInteractor(module);
  }

  public static FiltersMvpModule_ProvideInteractorFactory create(FiltersMvpModule module) {
    return new FiltersMvpModule_ProvideInteractorFactory(module);
  }

  /**
   * Throws NullPointerException with the shown message if the module returns null, and also if the
   * module argument itself is null.
   */
  public static FiltersContract.Interactor proxyProvideInteractor(FiltersMvpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
