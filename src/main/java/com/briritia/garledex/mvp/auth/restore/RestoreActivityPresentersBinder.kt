/*
 * Binds RestoreActivity's presenter field for Moxy. The single PresenterField named "presenter"
 * gets an instance from the activity's providePresenter, and bind then assigns it to the lateinit
 * field. Until that assignment, reading the field throws.
 */
package com.briritia.garledex.mvp.auth.restore

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `RestoreActivity$$PresentersBinder` : moxy.PresenterBinder<RestoreActivity>(){
    inner class PresenterBinder : PresenterField<RestoreActivity>("presenter", null, RestorePresenter::class.java) {
        public override fun bind(delegate: RestoreActivity, presenter: MvpPresenter<*>) {
            delegate.presenter = presenter as RestorePresenter
        }

        public override fun providePresenter(delegate: RestoreActivity): MvpPresenter<*> {
            return delegate.providePresenter()
        }

    }

    public override fun getPresenterFields(): kotlin.collections.MutableList<PresenterField<in RestoreActivity>> {
        return kotlin.collections.arrayListOf(this.PresenterBinder())
    }

}
