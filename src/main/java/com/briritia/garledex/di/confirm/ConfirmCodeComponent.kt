/*
 * Injects the confirm-code presenter and interactor using AppComponent's provision methods and
 * ConfirmCodeMvpModule. Its own ConfirmCodeScope is required because it cannot reuse its
 * dependency's Singleton scope.
 */
package com.briritia.garledex.di.confirm

import com.briritia.garledex.di.app.AppComponent
import com.briritia.garledex.mvp.auth.confirm.ConfirmCodeInteractor
import com.briritia.garledex.mvp.auth.confirm.ConfirmCodePresenter
import dagger.Component

@ConfirmCodeScope
@Component(dependencies = [AppComponent::class],modules = [ConfirmCodeMvpModule::class])
interface ConfirmCodeComponent {

    fun inject(confirmCodePresenter: ConfirmCodePresenter)
    fun inject(interactor: ConfirmCodeInteractor)

}
