/*
 * Lets Moxy supply FilterMarketActivity's presenter through a single field entry named "presenter"
 * with a null tag. The activity creates the instance in providePresenter, and bind assigns it back
 * to view.presenter.
 */
package com.briritia.garledex.mvp.main.filterMarket

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `FilterMarketActivity$$PresentersBinder` : moxy.PresenterBinder<FilterMarketActivity>() {

    override fun getPresenterFields(): List<PresenterField<in FilterMarketActivity>> {
        val fields = ArrayList<PresenterField<in FilterMarketActivity>>(1)
        fields.add(PresenterBinder())
        return fields
    }

    inner class PresenterBinder : PresenterField<FilterMarketActivity>(
        "presenter",
        null,
        FilterMarketPresenter::class.java
    ) {
        override fun bind(view: FilterMarketActivity, presenter: MvpPresenter<*>) {
            // The cast relies on Moxy passing the instance that providePresenter created for this
            // field.
            view.presenter = presenter as FilterMarketPresenter
        }

        override fun providePresenter(delegateView: FilterMarketActivity): MvpPresenter<*> {
            return delegateView.providePresenter()
        }
    }
}
