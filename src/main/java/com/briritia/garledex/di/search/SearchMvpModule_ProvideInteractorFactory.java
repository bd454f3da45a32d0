/*
 * Produces the search interactor on demand by calling `SearchMvpModule.provideInteractor()`
 * through `get()`, `provideInstance` and `proxyProvideInteractor` in turn. Each `get()` makes a
 * new call to the module; DaggerSearchComponent wraps this factory to keep the first result.
 */
package com.briritia.garledex.di.search;

import com.briritia.garledex.mvp.main.search.SearchContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchMvpModule_ProvideInteractorFactory
    implements Factory<SearchContract.Interactor> {
  private final SearchMvpModule module;

  public SearchMvpModule_ProvideInteractorFactory(SearchMvpModule module) {
    this.module = module;
  }

  @Override
  public SearchContract.Interactor get() {
    return provideInstance(module);
  }

  public static SearchContract.Interactor provideInstance(SearchMvpModule module) {
    return proxyProvideInteractor(module);
  }

  public static SearchMvpModule_ProvideInteractorFactory create(SearchMvpModule module) {
    return new SearchMvpModule_ProvideInteractorFactory(module);
  }

  /**
   * Turns a null from the module into a NullPointerException with the message below.
   */
  public static SearchContract.Interactor proxyProvideInteractor(SearchMvpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
