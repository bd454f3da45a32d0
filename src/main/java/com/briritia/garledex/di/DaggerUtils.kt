/*
 * Builds and holds, as process-wide singletons, the app-level Dagger component and eleven feature
 * components. buildComponents takes a Context and gives it only to the app component's repository
 * module. It then builds each feature component with that app component as its dependency and a
 * newly created MVP module. Callers read the public lateinit fields afterwards, so buildComponents
 * must finish before any of them is touched.
 */
package com.briritia.garledex.di

import android.content.Context

import com.briritia.garledex.di.app.AppComponent
import com.briritia.garledex.di.app.DaggerAppComponent
import com.briritia.garledex.di.app.RepositoryModule
import com.briritia.garledex.di.below_market.BelowMarketComponent
import com.briritia.garledex.di.below_market.BelowMarketMvpModule
import com.briritia.garledex.di.below_market.DaggerBelowMarketComponent
import com.briritia.garledex.di.confirm.ConfirmCodeComponent
import com.briritia.garledex.di.confirm.ConfirmCodeMvpModule
import com.briritia.garledex.di.confirm.DaggerConfirmCodeComponent
import com.briritia.garledex.di.filters.DaggerFiltersComponent
import com.briritia.garledex.di.filters.FiltersComponent
import com.briritia.garledex.di.filters.FiltersMvpModule
import com.briritia.garledex.di.menu.DaggerMenuComponent
import com.briritia.garledex.di.menu.MenuComponent
import com.briritia.garledex.di.menu.MenuMvpModule
import com.briritia.garledex.di.rates.DaggerRatesComponent
import com.briritia.garledex.di.rates.RatesComponent
import com.briritia.garledex.di.rates.RatesMvpModule
import com.briritia.garledex.di.restore.DaggerRestoreComponent
import com.briritia.garledex.di.restore.RestoreComponent
import com.briritia.garledex.di.restore.RestoreMvpModule
import com.briritia.garledex.di.search.DaggerSearchComponent
import com.briritia.garledex.di.search.SearchComponent
import com.briritia.garledex.di.search.SearchMvpModule
import com.briritia.garledex.di.settings.DaggerSettingsComponent
import com.briritia.garledex.di.settings.SettingsComponent
import com.briritia.garledex.di.settings.SettingsMvpModule
import com.briritia.garledex.di.signin.DaggerSignInComponent
import com.briritia.garledex.di.signin.SignInComponent
import com.briritia.garledex.di.signin.SignInMvpModule
import com.briritia.garledex.di.signup.DaggerSignUpComponent
import com.briritia.garledex.di.signup.SignUpComponent
import com.briritia.garledex.di.signup.SignUpMvpModule
import com.briritia.garledex.di.web.DaggerWebComponent
import com.briritia.garledex.di.web.WebComponent
import com.briritia.garledex.di.web.WebMvpModule

/**
 * Module and component creator
 */
object DaggerUtils {

    /**
     * Root of the graph: every other component here is built from it. Reading any of these fields
     * before buildComponents has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var appComponent: AppComponent
    lateinit var signInComponent: SignInComponent
    lateinit var signUpComponent: SignUpComponent
    lateinit var confirmCodeComponent: ConfirmCodeComponent
    lateinit var restoreComponent: RestoreComponent
    lateinit var menuComponent: MenuComponent
    lateinit var filtersComponent: FiltersComponent
    lateinit var settingsComponent: SettingsComponent
    lateinit var searchComponent: SearchComponent
    lateinit var ratesComponent: RatesComponent
    lateinit var webComponent: WebComponent
    lateinit var belowMarketComponent: BelowMarketComponent

    /**
     * appComponent must be assigned first because every later builder reads it. The feature
     * components depend only on appComponent and not on each other, so their order among
     * themselves does not matter. Calling this again replaces all twelve instances, and objects
     * taken from the old components stay tied to the old app component.
     */
    fun buildComponents(context: Context) {
        appComponent = buildAppComponent(context)
        signInComponent = buildSignInComponent()
        signUpComponent = buildSignUpComponent()
        confirmCodeComponent = buildConfirmCodeComponent()
        restoreComponent = buildRestoreComponent()
        menuComponent = buildMenuComponent()
        filtersComponent = buildFiltersComponent()
        settingsComponent = buildSettingsComponent()
        ratesComponent = buildRatesComponent()
        searchComponent = buildSearchComponent()
        webComponent = buildWebComponent()
        belowMarketComponent = buildBelowMarketComponent()
    }

    /**
     * Same pattern as the other feature builders. appComponent is the dependency, and a new
     * BelowMarketMvpModule is created on every build, so nothing is shared between rebuilt
     * components through the module.
     */
    private fun buildBelowMarketComponent(): BelowMarketComponent {
        return DaggerBelowMarketComponent.builder()
                .appComponent(appComponent)
                .belowMarketMvpModule(BelowMarketMvpModule())
                .build()
    }

    /**
     * The Context reaches the graph only here, through RepositoryModule. Feature components can
     * use it only through whatever appComponent exposes.
     */
    private fun buildAppComponent(context: Context): AppComponent {
        return DaggerAppComponent.builder()
                    .repositoryModule(RepositoryModule(context))
                    .build()
    }

    /**
     * The module is set before the dependency here and after it in the search and web builders.
     * Both orders build the same component, because build() runs only after both setters.
     */
    private fun buildRestoreComponent(): RestoreComponent {
        return DaggerRestoreComponent.builder()
                .restoreMvpModule(RestoreMvpModule())
                .appComponent(appComponent)
                .build()
    }

    /**
     * Reads appComponent, so it is valid only after buildAppComponent's result has been stored.
     */
    private fun buildSignInComponent(): SignInComponent {
        return DaggerSignInComponent.builder()
                .signInMvpModule(SignInMvpModule())
                .appComponent(appComponent)
                .build()
    }

    /**
     * A fresh SignUpMvpModule is created here; earlier module instances are not reused.
     */
    private fun buildSignUpComponent(): SignUpComponent {
        return DaggerSignUpComponent.builder()
                .signUpMvpModule(SignUpMvpModule())
                .appComponent(appComponent)
                .build()
    }

    /**
     * Same dependency on appComponent as the other feature builders.
     */
    private fun buildConfirmCodeComponent(): ConfirmCodeComponent {
        return DaggerConfirmCodeComponent.builder()
                .confirmCodeMvpModule(ConfirmCodeMvpModule())
                .appComponent(appComponent)
                .build()
    }

    /**
     * Like the other feature builders, it takes no arguments and relies on the appComponent field
     * already being set.
     */
    private fun buildMenuComponent(): MenuComponent {
        return DaggerMenuComponent.builder()
                .menuMvpModule(MenuMvpModule())
                .appComponent(appComponent)
                .build()
    }

    /**
     * Each call returns a new FiltersComponent and does not reuse the one stored in
     * filtersComponent.
     */
    private fun buildFiltersComponent(): FiltersComponent {
        return DaggerFiltersComponent.builder()
                .filtersMvpModule(FiltersMvpModule())
                .appComponent(appComponent)
                .build()
    }

    /**
     * The settings graph gets its shared objects from appComponent and its feature-specific ones
     * from SettingsMvpModule.
     */
    private fun buildSettingsComponent(): SettingsComponent {
        return DaggerSettingsComponent.builder()
                .settingsMvpModule(SettingsMvpModule())
                .appComponent(appComponent)
                .build()
    }

    /**
     * buildComponents calls this before the search builder, but the two do not depend on each
     * other.
     */
    private fun buildRatesComponent(): RatesComponent {
        return DaggerRatesComponent.builder()
                .ratesMvpModule(RatesMvpModule())
                .appComponent(appComponent)
                .build()
    }

    /**
     * Apart from setting appComponent first, this is identical to the other feature builders.
     */
    private fun buildSearchComponent(): SearchComponent {
        return DaggerSearchComponent.builder()
                .appComponent(appComponent)
                .searchMvpModule(SearchMvpModule())
                .build()
    }

    /**
     * Built next to last; it still needs only appComponent to be set.
     */
    private fun buildWebComponent(): WebComponent {
        return DaggerWebComponent.builder()
                .appComponent(appComponent)
                .webMvpModule(WebMvpModule())
                .build()
    }
}
