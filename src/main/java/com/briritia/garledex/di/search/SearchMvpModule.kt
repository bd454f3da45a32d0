/*
 * Dagger module that binds SearchContract.Interactor to a SearchInteractor constructed without
 * arguments.
 */
package com.briritia.garledex.di.search

import com.briritia.garledex.mvp.main.search.SearchContract
import com.briritia.garledex.mvp.main.search.SearchInteractor
import dagger.Module
import dagger.Provides

@Module
class SearchMvpModule {
    /**
     * Scoped to SearchScope, so one SearchComponent instance reuses the same SearchInteractor on
     * every request.
     */
    @Provides
    @SearchScope
    fun provideInteractor(): SearchContract.Interactor {
        return SearchInteractor()
    }
}
