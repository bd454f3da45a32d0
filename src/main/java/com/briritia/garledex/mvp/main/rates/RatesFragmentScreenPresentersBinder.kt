/*
 * Lets Moxy fill the fragment's presenter field. getPresenterFields returns one descriptor for the
 * field named "presenter". Moxy creates the presenter through providePresenter, which calls the
 * screen's own providePresenter, and then hands it to bind, which casts it and assigns it to
 * screen.presenter.
 */
package com.briritia.garledex.mvp.main.rates

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `RatesFragmentScreen$$PresentersBinder` : moxy.PresenterBinder<RatesFragmentScreen>() {

    override fun getPresenterFields(): MutableList<PresenterField<in RatesFragmentScreen>> {
        val result = java.util.ArrayList<PresenterField<in RatesFragmentScreen>>(1)
        result.add(
            PresenterBinder()
        )
        return result
    }


    inner class PresenterBinder : PresenterField<RatesFragmentScreen>("presenter", null, RatesPresenter::class.java) {

        override fun bind(screen: RatesFragmentScreen, presenter: MvpPresenter<*>) {
            screen.presenter = presenter as RatesPresenter
        }


        override fun providePresenter(screen: RatesFragmentScreen) = screen.providePresenter()

    }
}
