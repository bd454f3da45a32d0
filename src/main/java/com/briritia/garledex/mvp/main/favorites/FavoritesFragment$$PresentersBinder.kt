/*
 * Connects FavoritesFragment to its Moxy presenter. getPresenterFields returns one field entry;
 * providePresenter has the fragment build a FavoritesPresenter, and bind stores that presenter in
 * the fragment's presenter property.
 */
package com.briritia.garledex.mvp.main.favorites

import moxy.MvpPresenter

class `FavoritesFragment$$PresentersBinder` : moxy.PresenterBinder<FavoritesFragment>() {
    inner class PresenterBinder :
        moxy.presenter.PresenterField<FavoritesFragment>(
            "presenter",
            null,
            FavoritesPresenter::class.java
        ) {
        override fun bind(fragment: FavoritesFragment, presenter: MvpPresenter<*>) {
            // The cast fails with ClassCastException if any other presenter type is passed in.
            fragment.presenter = presenter as FavoritesPresenter
        }

        override fun providePresenter(fragment: FavoritesFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }

    override fun getPresenterFields(): MutableList<moxy.presenter.PresenterField<in FavoritesFragment>> {
        val list = ArrayList<moxy.presenter.PresenterField<in FavoritesFragment>>(1)
        list.add(PresenterBinder())
        return list
    }
}
