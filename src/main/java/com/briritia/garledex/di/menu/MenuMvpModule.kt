/*
 * Dagger module that binds MenuContract.Interactor to a new MenuInteractor built without
 * arguments.
 */
package com.briritia.garledex.di.menu

import com.briritia.garledex.mvp.main.menu.MenuContract
import com.briritia.garledex.mvp.main.menu.MenuInteractor
import dagger.Module
import dagger.Provides

@Module
class MenuMvpModule {
    /**
     * Scoped to MenuScope, so one MenuComponent instance reuses a single MenuInteractor for all
     * requests.
     */
    @Provides
    @MenuScope
    fun provideInteractor(): MenuContract.Interactor {
        return MenuInteractor()
    }
}
