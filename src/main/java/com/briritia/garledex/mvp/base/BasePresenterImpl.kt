/*
 * Holds the view in a nullable field; detachView nulls it, so presenters read view with ?. or !!.
 */
package com.briritia.garledex.mvp.base

abstract class BasePresenterImpl<T : BaseView> : BasePresenter<T> {

    var view: T? = null
        protected set

    override fun attachView(view: T) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }
}
