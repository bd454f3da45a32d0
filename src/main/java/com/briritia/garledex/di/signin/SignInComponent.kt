/*
 * Dagger component under SignInScope, depending on AppComponent, that fills injected fields of
 * sign-in interactors and presenters created outside Dagger.
 */
package com.briritia.garledex.di.signin

import com.briritia.garledex.di.app.AppComponent
import com.briritia.garledex.mvp.auth.signin.SignInInteractor
import com.briritia.garledex.mvp.auth.signin.SignInPresenter
import dagger.Component

@SignInScope
@Component(dependencies = [AppComponent::class], modules = [SignInMvpModule::class])
interface SignInComponent {
    fun inject(interactor: SignInInteractor)
    fun inject(presenter: SignInPresenter)
}
