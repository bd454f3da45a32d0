/*
 * Provides the confirm-code interactor contract as a ConfirmCodeInteractor, built once per
 * ConfirmCodeComponent under ConfirmCodeScope.
 */
package com.briritia.garledex.di.confirm

import com.briritia.garledex.mvp.auth.confirm.ConfirmCodeContract
import com.briritia.garledex.mvp.auth.confirm.ConfirmCodeInteractor
import dagger.Module
import dagger.Provides

@Module
class ConfirmCodeMvpModule{

    @ConfirmCodeScope
    @Provides
    fun provideInteractor(): ConfirmCodeContract.Interactor  = ConfirmCodeInteractor()
}
