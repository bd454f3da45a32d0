/*
 * Lets Moxy attach the activity's single presenter. It reports one field named "presenter" of type
 * SignInPresenter and builds instances through the activity's providePresenter. bind then casts
 * the supplied presenter and assigns it to the activity's lateinit field.
 */
package com.briritia.garledex.mvp.auth.signin

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `SignInActivity$$PresentersBinder` : moxy.PresenterBinder<SignInActivity>() {

    override fun getPresenterFields(): List<PresenterField<in SignInActivity>> {
        val presenterFields = ArrayList<PresenterField<in SignInActivity>>(1)

        presenterFields.add(PresenterBinder())

        return presenterFields
    }

    inner class PresenterBinder : PresenterField<SignInActivity>("presenter", null, SignInPresenter::class.java) {

        override fun bind(activity: SignInActivity, presenter: MvpPresenter<*>) {
            activity.presenter = presenter as SignInPresenter
        }

        override fun providePresenter(activity: SignInActivity): MvpPresenter<*> = activity.providePresenter()
    }
}
