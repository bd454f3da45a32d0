/*
 * Defines the client card screen's MVP pair: the presenter's save action, and the view's result
 * callbacks plus the request object the presenter reads.
 */
package com.briritia.garledex.mvp.main.client_card_activity

import com.briritia.garledex.data.models.ClientCardReq
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface ClientCardContract {

    interface Presenter : BasePresenter<View> {

        fun saveClientCard()
    }

    interface View : BaseView {

        fun showError(message: String)

        fun closeScreen()

        val clientCardReq: ClientCardReq
    }
}
