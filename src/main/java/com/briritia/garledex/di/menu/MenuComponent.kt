/*
 * Dagger component under MenuScope, built with an AppComponent instance, that fills injected
 * fields of menu presenters and interactors created outside Dagger.
 */
package com.briritia.garledex.di.menu

import com.briritia.garledex.di.app.AppComponent
import com.briritia.garledex.mvp.main.menu.MenuInteractor
import com.briritia.garledex.mvp.main.menu.MenuPresenter
import dagger.Component

@MenuScope
@Component(dependencies = [AppComponent::class], modules = [MenuMvpModule::class])
interface MenuComponent{
    fun inject(menuPresenter: MenuPresenter)
    fun inject(menuInteractor: MenuInteractor)
}
