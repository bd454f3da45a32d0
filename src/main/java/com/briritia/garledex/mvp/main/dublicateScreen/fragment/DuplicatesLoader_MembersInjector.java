/*
 * Sets the repository field of a DuplicatesLoader to whatever its filters provider returns at
 * injection time; the constructor and create only keep the provider.
 */
package com.briritia.garledex.mvp.main.dublicateScreen.fragment;

import com.briritia.garledex.data.filters.IFiltersRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DuplicatesLoader_MembersInjector implements MembersInjector<DuplicatesLoader> {
  private final Provider<IFiltersRepository> repositoryProvider;

  public DuplicatesLoader_MembersInjector(Provider<IFiltersRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<DuplicatesLoader> create(
      Provider<IFiltersRepository> repositoryProvider) {
    return new DuplicatesLoader_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(DuplicatesLoader instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Writes the field directly with no null check, so a null instance throws NullPointerException
   * and a null repository is stored as is.
   */
  public static void injectRepository(DuplicatesLoader instance,
                                      IFiltersRepository repository) {
    instance.repository = repository;
  }
}
