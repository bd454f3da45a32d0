/*
 * Dagger module that binds SettingsContract.Interactor to a SettingsInteractor made with its
 * no-argument constructor.
 */
package com.briritia.garledex.di.settings

import com.briritia.garledex.mvp.main.settings.SettingsContract
import com.briritia.garledex.mvp.main.settings.SettingsInteractor
import dagger.Module
import dagger.Provides

@Module
class SettingsMvpModule {
    /**
     * Scoped to SettingsScope, so each SettingsComponent instance creates the SettingsInteractor
     * once and caches it.
     */
    @Provides
    @SettingsScope
    fun provideInteractor(): SettingsContract.Interactor {
        return SettingsInteractor()
    }
}
