/*
 * Connects MainActivity to its MenuPresenter for Moxy. The binder reports a single presenter
 * field, gets that presenter from the activity's providePresenter and then assigns it back to the
 * activity's presenter property.
 */
package com.briritia.garledex.mvp.main.menu

import moxy.MvpPresenter
import moxy.presenter.PresenterField

// Moxy finds this binder by the "$$PresentersBinder" class-name suffix.
class `MainActivity$$PresentersBinder` : moxy.PresenterBinder<MainActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in MainActivity>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<MainActivity>("presenter", null, MenuPresenter::class.java) {

        override fun providePresenter(activity: MainActivity): MvpPresenter<*> {
            return activity.providePresenter()
        }

        override fun bind(activity: MainActivity, presenter: MvpPresenter<*>) {
            // The cast works only for a MenuPresenter, the class declared for this field.
            activity.presenter = presenter as MenuPresenter
        }
    }
}
