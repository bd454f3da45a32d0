/*
 * Binds SignUpActivity's presenter field for Moxy through one PresenterField. Its providePresenter
 * calls the activity's factory method, and bind stores the result in the lateinit field.
 */
package com.briritia.garledex.mvp.auth.signup

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `SignUpActivity$$PresentersBinder` : moxy.PresenterBinder<SignUpActivity>() {
    override fun getPresenterFields(): List<PresenterField<in SignUpActivity>> {
        val presenters = ArrayList<PresenterField<in SignUpActivity>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<SignUpActivity>("presenter", null, SignUpPresenter::class.java) {
        override fun bind(target: SignUpActivity, presenter: MvpPresenter<*>) {
            // The cast relies on the field being declared with SignUpPresenter.
            target.presenter = presenter as SignUpPresenter
        }

        override fun providePresenter(delegateTag: SignUpActivity): MvpPresenter<*> {
            return delegateTag.providePresenter()
        }
    }
}
