package com.briritia.garledex.mvp.main.detail_inspect_activity.docs_fragment

import com.briritia.garledex.data.filters.models.EvaluateFilesRes
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView
import okhttp3.MultipartBody
import okhttp3.ResponseBody

/**
 * Documents page of the inspection. The presenter methods take no arguments; they read the ids
 * and the files to upload from the view.
 */
interface DocsFragmentContract {
    /**
     * State the presenter reads back from the fragment whenever it builds a request.
     */
    interface View : BaseView {
        val evaluateId: Int
        /**
         * The list is empty when nothing has been picked.
         */
        val filesList: List<MultipartBody.Part>
        /**
         * Id of the file to download and link id of the file to remove.
         */
        val docId: Int
        val linkId: Int

        fun showError(message: String)
        fun downloadFile(body: ResponseBody)
        fun showFileList(list: List<EvaluateFilesRes>)
    }

    /**
     * Each call reads what it needs from the attached View, so the view sets ids and files before
     * calling.
     */
    interface Presenter : BasePresenter<View> {
        fun sendDocs()
        fun downloadDoc()
        fun cancelDownload()
        fun getDocsList()
        fun deleteDoc()
    }
}
