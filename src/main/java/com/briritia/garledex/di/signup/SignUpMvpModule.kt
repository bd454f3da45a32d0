/*
 * Dagger module that binds SignUpContract.Interactor to a SignUpInteractor constructed without
 * arguments.
 */
package com.briritia.garledex.di.signup

import com.briritia.garledex.mvp.auth.signup.SignUpContract
import com.briritia.garledex.mvp.auth.signup.SignUpInteractor
import dagger.Module
import dagger.Provides

@Module
class SignUpMvpModule {
    /**
     * Under SignUpScope, one SignUpComponent instance creates the SignUpInteractor once and reuses
     * it for every request.
     */
    @Provides
    @SignUpScope
    fun provideSignUpInteractor(): SignUpContract.Interactor {
        return SignUpInteractor()
    }
}
