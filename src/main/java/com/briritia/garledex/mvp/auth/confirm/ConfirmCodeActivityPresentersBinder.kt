/*
 * Tells Moxy how to fill ConfirmCodeActivity's presenter field. Its single PresenterField names
 * the field, uses a null tag and the ConfirmCodePresenter class, and creates the instance through
 * the activity's providePresenter.
 */
package com.briritia.garledex.mvp.auth.confirm

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ConfirmCodeActivity$$PresentersBinder` : moxy.PresenterBinder<ConfirmCodeActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ConfirmCodeActivity>> {
        return mutableListOf<PresenterField<in ConfirmCodeActivity>>(
            PresenterBinder()
        )
    }

    inner class PresenterBinder : PresenterField<ConfirmCodeActivity>(
        "presenter",
        null,
        ConfirmCodePresenter::class.java
    ) {
        override fun bind(target: ConfirmCodeActivity, presenter: MvpPresenter<*>) {
            // This cast holds because the field is registered with the ConfirmCodePresenter class.
            target.presenter = presenter as ConfirmCodePresenter
        }

        override fun providePresenter(delegateTarget: ConfirmCodeActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
