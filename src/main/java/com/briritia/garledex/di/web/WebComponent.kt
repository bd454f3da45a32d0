/*
 * Dagger component, scoped by WebScope, that builds WebMvpModule bindings with AppComponent's and
 * injects them into the web view presenter and interactor.
 */
package com.briritia.garledex.di.web

import com.briritia.garledex.di.app.AppComponent
import com.briritia.garledex.mvp.main.webview.WebViewInteractor
import com.briritia.garledex.mvp.main.webview.WebViewPresenter
import dagger.Component

@WebScope
@Component(modules = [WebMvpModule::class], dependencies = [AppComponent::class])
interface WebComponent {

    fun inject(presenter: WebViewPresenter)
    fun inject(interactor: WebViewInteractor)
}
