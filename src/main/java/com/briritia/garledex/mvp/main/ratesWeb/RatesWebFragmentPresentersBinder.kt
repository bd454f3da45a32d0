/*
 * Lets Moxy fill the fragment's presnter field. The binder lists a single presenter field. Its
 * providePresenter asks the fragment's own factory for a new RatesWebPresenter, and bind casts
 * that presenter and stores it in the fragment.
 */
package com.briritia.garledex.mvp.main.ratesWeb

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `RatesWebFragment$$PresentersBinder` : PresenterBinder<RatesWebFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in RatesWebFragment>> =
            mutableListOf<PresenterField<in RatesWebFragment>>().apply {
                add(PresnterBinder())
            }

    open inner class PresnterBinder()
        : PresenterField<RatesWebFragment>("presnter", null, RatesWebPresenter::class.java) {

        override fun bind(target: RatesWebFragment, presenter: MvpPresenter<*>) {
            target.presnter = presenter as RatesWebPresenter
        }

        override fun providePresenter(delegateTarget: RatesWebFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }

}
