/*
 * Dagger module that binds SignInContract.Interactor to a SignInInteractor built with no
 * arguments.
 */
package com.briritia.garledex.di.signin

import com.briritia.garledex.mvp.auth.signin.SignInContract
import com.briritia.garledex.mvp.auth.signin.SignInInteractor
import dagger.Module
import dagger.Provides

@Module
class SignInMvpModule {
    /**
     * Scoped to SignInScope, so one SignInComponent instance keeps a single SignInInteractor and
     * returns it on every request.
     */
    @Provides
    @SignInScope
    fun provideInteractor(): SignInContract.Interactor {
        return SignInInteractor()
    }
}
