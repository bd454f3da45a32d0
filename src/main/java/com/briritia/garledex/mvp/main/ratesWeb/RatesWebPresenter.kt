/*
 * Drives the rates screen by telling its view to load one fixed tariffs address, first when a view
 * attaches and again on every reload.
 */
package com.briritia.garledex.mvp.main.ratesWeb

import com.briritia.garledex.data.retrofit.RetrofitUtils
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class RatesWebPresenter() : MvpPresenter<RatesWebContract.View>() {

    companion object {
        val URL = RetrofitUtils.BASE_URL + "Account/Tarifs?layout=false"
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        reload()
    }

    fun reload() {
        viewState.reloadPage(URL)
    }
}
