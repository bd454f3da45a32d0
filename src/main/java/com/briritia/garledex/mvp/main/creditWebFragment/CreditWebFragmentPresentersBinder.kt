/*
 * Moxy presenter binder for CreditWebFragment: it declares one field named presenter with no tag,
 * creates a new CreditWebPresenter whenever Moxy asks for one, and binds it by casting and
 * assigning it to the fragment's lateinit presenter.
 */
package com.briritia.garledex.mvp.main.creditWebFragment

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CreditWebFragment$$PresentersBinder` : moxy.PresenterBinder<CreditWebFragment>() {
    override fun getPresenterFields(): List<PresenterField<in CreditWebFragment>> {
        val fields = ArrayList<PresenterField<in CreditWebFragment>>(1)
        fields.add(PresenterBinder())
        return fields
    }

    inner class PresenterBinder : PresenterField<CreditWebFragment>("presenter", null, CreditWebPresenter::class.java) {
        public override fun bind(target: CreditWebFragment, presenter: MvpPresenter<*>)
        { target.presenter = presenter as CreditWebPresenter }

        public override fun providePresenter(delegateTag: CreditWebFragment): MvpPresenter<*>
        { return CreditWebPresenter() }
    }
}
