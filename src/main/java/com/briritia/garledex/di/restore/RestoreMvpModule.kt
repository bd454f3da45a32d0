/*
 * Dagger module that binds RestoreContract.Interactor to a RestoreInteractor built with its
 * no-argument constructor.
 */
package com.briritia.garledex.di.restore

import com.briritia.garledex.mvp.auth.restore.RestoreContract
import com.briritia.garledex.mvp.auth.restore.RestoreInteractor
import dagger.Module
import dagger.Provides

@Module
class RestoreMvpModule {
    /**
     * Under RestoreScope, one RestoreComponent instance keeps and returns a single
     * RestoreInteractor.
     */
    @Provides
    @RestoreScope
    fun provideInteractor(): RestoreContract.Interactor {
        return RestoreInteractor()
    }
}
