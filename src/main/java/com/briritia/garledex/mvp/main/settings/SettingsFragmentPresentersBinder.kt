/*
 * Gives Moxy the presenter fields of SettingsFragment. There is one entry, named presenter and
 * typed SettingsPresenter; its creation is delegated to the fragment's providePresenter, and bind
 * writes the result back into the fragment.
 */
package com.briritia.garledex.mvp.main.settings

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `SettingsFragment$$PresentersBinder` : moxy.PresenterBinder<SettingsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in SettingsFragment>> {
        val presenters = java.util.ArrayList<PresenterField<in SettingsFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    // presenter SettingsPresenter
    inner class PresenterBinder : PresenterField<SettingsFragment>(
            "presenter",
            null,
            SettingsPresenter::class.java
    ) {
        override fun bind(fragment: SettingsFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter above only ever returns a SettingsPresenter.
            fragment.presenter = presenter as SettingsPresenter
        }

        override fun providePresenter(fragment: SettingsFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
