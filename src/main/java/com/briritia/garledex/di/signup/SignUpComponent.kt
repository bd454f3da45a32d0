/*
 * Dagger component under SignUpScope, built with an AppComponent dependency, that injects sign-up
 * interactors and presenters created elsewhere.
 */
package com.briritia.garledex.di.signup

import com.briritia.garledex.di.app.AppComponent
import com.briritia.garledex.mvp.auth.signup.SignUpInteractor
import com.briritia.garledex.mvp.auth.signup.SignUpPresenter
import dagger.Component

@SignUpScope
@Component(dependencies = [AppComponent::class], modules = [SignUpMvpModule::class])
interface SignUpComponent {
    fun inject(interactor: SignUpInteractor)
    fun inject(presenter: SignUpPresenter)
}
