/*
 * Presenters receive their view via attachView and release it via detachView.
 */
package com.briritia.garledex.mvp.base

interface BasePresenter<in V : BaseView> {
    fun attachView(view: V)

    fun detachView()
}
