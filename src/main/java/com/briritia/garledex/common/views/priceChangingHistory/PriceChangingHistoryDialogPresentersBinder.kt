/*
 * Connects the dialog to its presenter for Moxy. It lists one presenter field and has the dialog
 * create the presenter through providePresenter, so the car id from the arguments is used. It then
 * writes the resulting instance into the dialog's lateinit presenter field.
 */
package com.briritia.garledex.common.views.priceChangingHistory

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `PriceChangingHistoryDialog$$PresentersBinder` : moxy.PresenterBinder<PriceChangingHistoryDialog>() {

    override fun getPresenterFields(): List<PresenterField<in PriceChangingHistoryDialog>> {
        val presenters = ArrayList<PresenterField<in PriceChangingHistoryDialog>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<PriceChangingHistoryDialog>("presenter", null, PriceChangingHostyPresenter::class.java) {
        override fun bind(target: PriceChangingHistoryDialog, presenter: MvpPresenter<*>) {
            target.presenter = presenter as PriceChangingHostyPresenter
        }

        override fun providePresenter(delegateProvider: PriceChangingHistoryDialog): MvpPresenter<*> = delegateProvider.providePresenter()
    }
}
