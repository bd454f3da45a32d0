/*
 * Moxy presenter that sends the credit page, RetrofitUtils.BASE_URL_HBD followed by mobile/credit,
 * on first view attach and on each reload.
 */
package com.briritia.garledex.mvp.main.creditWebFragment

import com.briritia.garledex.data.retrofit.RetrofitUtils

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class CreditWebPresenter : MvpPresenter<CreditWebContract.View>() {

    companion object { val URL = RetrofitUtils.BASE_URL_HBD + "mobile/credit" }

    override fun onFirstViewAttach() { super.onFirstViewAttach(); reload() }
    fun reload() = viewState.reloadPage(URL)

}
