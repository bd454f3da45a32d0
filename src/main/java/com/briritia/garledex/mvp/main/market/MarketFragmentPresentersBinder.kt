/*
 * Connects MarketFragment to Moxy's presenter handling: it declares one presenter field, named
 * "presenter" with no tag and of type MarketPresenter. It creates that presenter through the
 * fragment's providePresenter and assigns it to the fragment.
 */
package com.briritia.garledex.mvp.main.market

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `MarketFragment$$PresentersBinder` : moxy.PresenterBinder<MarketFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in MarketFragment>> {
        val presenters: MutableList<PresenterField<in MarketFragment>> = ArrayList(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<MarketFragment>(
            "presenter",
            null,
            MarketPresenter::class.java
    ) {

        override fun bind(`object`: MarketFragment, presenter: MvpPresenter<*>) {
            // The cast matches the MarketPresenter type declared for this field.
            `object`.presenter = presenter as MarketPresenter
        }

        override fun providePresenter(`object`: MarketFragment): MvpPresenter<*>? {
            return `object`.providePresenter()
        }

    }
}
