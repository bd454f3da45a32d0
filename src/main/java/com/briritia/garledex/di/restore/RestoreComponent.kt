/*
 * Dagger component under RestoreScope, depending on AppComponent, that fills injected members of
 * the restore presenter and interactor after they are created elsewhere.
 */
package com.briritia.garledex.di.restore

import com.briritia.garledex.di.app.AppComponent
import com.briritia.garledex.mvp.auth.restore.RestoreInteractor
import com.briritia.garledex.mvp.auth.restore.RestorePresenter
import dagger.Component

@RestoreScope
@Component(dependencies = [AppComponent::class], modules = [RestoreMvpModule::class])
interface RestoreComponent {
    /**
     * Members injection leaves any field without a matching binding in AppComponent or
     * RestoreMvpModule as a compile error, not a runtime failure.
     */
    fun inject(presenter: RestorePresenter)
    fun inject(interactor: RestoreInteractor)
}
