/*
 * Links SearchFragment's presenter field to Moxy. getPresenterFields returns one binder. Its
 * providePresenter asks the fragment's providePresenter for a SearchPresenter, and bind stores
 * that instance in fragment.presenter.
 */
package com.briritia.garledex.mvp.main.search

import moxy.MvpPresenter
import moxy.presenter.PresenterField

open class `SearchFragment$$PresentersBinder` : moxy.PresenterBinder<SearchFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in SearchFragment>> {
        val presenterFields = java.util.ArrayList<PresenterField<in SearchFragment>>(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }

    inner class PresenterBinder : PresenterField<SearchFragment>("presenter", null,
        SearchPresenter::class.java) {
        override fun bind(fragment: SearchFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as SearchPresenter
        }

        override fun providePresenter(fragment: SearchFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }

    }

}
