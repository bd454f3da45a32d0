/*
 * Tells Moxy how to fill WebViewActivity's presenter field. getPresenterFields returns a single
 * PresenterField named "presenter". Its providePresenter builds a new WebViewPresenter, and its
 * bind assigns that presenter to the activity.
 */
package com.briritia.garledex.mvp.main.webview

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `WebViewActivity$$PresentersBinder` : moxy.PresenterBinder<WebViewActivity>() {
    override fun getPresenterFields(): List<PresenterField<in WebViewActivity>> {
        return mutableListOf<PresenterField<in WebViewActivity>>().apply {
            this.add(PresenterBinder())
        }
    }

    inner class PresenterBinder : PresenterField<WebViewActivity>("presenter",null,
    WebViewPresenter::class.java) {
        override fun bind(target: WebViewActivity, presenter: MvpPresenter<*>) {
            // The cast fails if Moxy hands over any presenter type other than WebViewPresenter.
            target.presenter = presenter as WebViewPresenter
        }

        override fun providePresenter(delegateView: WebViewActivity): MvpPresenter<*> {
            return WebViewPresenter()
        }
    }
}
