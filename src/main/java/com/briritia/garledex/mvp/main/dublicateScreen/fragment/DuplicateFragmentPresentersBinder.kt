/*
 * Tells Moxy the fragment has one presenter field: Moxy builds the presenter through the
 * fragment's providePresenter and hands it back through bind, which fills the lateinit field
 * before the fragment uses it.
 */
package com.briritia.garledex.mvp.main.dublicateScreen.fragment

class `DuplicateFragment$$PresentersBinder` : moxy.PresenterBinder<DuplicateFragment>() {
    override fun getPresenterFields(): MutableList<moxy.presenter.PresenterField<in DuplicateFragment>> {
        val list = java.util.ArrayList<moxy.presenter.PresenterField<in DuplicateFragment>>(1)
        list.add(PresenterBinder())
        return list
    }

    inner class PresenterBinder : moxy.presenter.PresenterField<DuplicateFragment>("presenter", null, DuplicateAdsPresenter::class.java) {
        /**
         * The cast holds because this field is declared for DuplicateAdsPresenter::class.
         */
        override fun bind(target: DuplicateFragment, presenter: moxy.MvpPresenter<*>) { target.presenter = presenter as DuplicateAdsPresenter }

        override fun providePresenter(target: DuplicateFragment): moxy.MvpPresenter<*> = target.providePresenter()
    }
}
