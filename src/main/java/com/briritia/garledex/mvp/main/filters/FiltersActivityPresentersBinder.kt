/*
 * Tells Moxy how to fill the filters activity's single presenter field: creating the presenter is
 * left to the activity, and binding writes it into the activity's presenter property.
 */
package com.briritia.garledex.mvp.main.filters

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `FiltersActivity$$PresentersBinder` : moxy.PresenterBinder<FiltersActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in FiltersActivity>> {
        return mutableListOf(PresenterBinder())

    }

    inner class PresenterBinder : PresenterField<FiltersActivity>(
        "presenter", null,
        FiltersPresenter::class.java
    ) {
        override fun bind(target: FiltersActivity?, presenter: MvpPresenter<*>) {
            // A null target throws here, and any presenter that is not a FiltersPresenter fails
            // the cast.
            target!!.presenter = presenter as FiltersPresenter
        }

        override fun providePresenter(target: FiltersActivity?): MvpPresenter<*> {
            return target!!.providePresenter()

        }
    }

}
