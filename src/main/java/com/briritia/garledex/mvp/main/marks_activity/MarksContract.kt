/*
 * Declares the two sides of the marks screen: the presenter loads or cancels the mark list, and
 * the view receives either the list or a message to show.
 */
package com.briritia.garledex.mvp.main.marks_activity

import com.briritia.garledex.data.models.MarksModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface MarksContract {

    interface View : BaseView {

        fun showMarkList(markList: List<MarksModel>)

        fun showMessage(message: String)
    }

    interface Presenter : BasePresenter<View> {

        fun getMarkList()

        fun cancelLoadMarkList()
    }
}
