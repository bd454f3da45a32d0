/*
 * Dagger component under SettingsScope, built with an AppComponent instance, that injects
 * dependencies into settings presenters and interactors constructed elsewhere.
 */
package com.briritia.garledex.di.settings

import com.briritia.garledex.di.app.AppComponent
import com.briritia.garledex.mvp.main.settings.SettingsInteractor
import com.briritia.garledex.mvp.main.settings.SettingsPresenter
import dagger.Component

@SettingsScope
@Component(dependencies = [AppComponent::class], modules = [SettingsMvpModule::class])
interface SettingsComponent{
    fun inject(settingsPresenter: SettingsPresenter)
    fun inject(settingsInteractor: SettingsInteractor)
}
