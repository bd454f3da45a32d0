/*
 * Dagger module binding WebViewContract.Interactor to a new WebViewInteractor, created once per
 * WebScope component.
 */
package com.briritia.garledex.di.web

import com.briritia.garledex.mvp.main.webview.WebViewContract
import com.briritia.garledex.mvp.main.webview.WebViewInteractor
import dagger.Module
import dagger.Provides

@Module
class WebMvpModule {

    @Provides
    @WebScope
    fun provideInteractor(): WebViewContract.Interactor = WebViewInteractor()
}
