/*
 * Drives the docs screen of an inspection: sendDocs uploads the view's file list for its
 * evaluation and, on success, chains into getDocsList so the refreshed list reaches the view;
 * downloadDoc fetches one document body and passes it to the view; deleteDoc removes a file by its
 * link id. Every request reads its ids from the view at call time with !!, so a detached view or a
 * null id throws a NullPointerException before any request is built. Each call object is kept in a
 * field that the next request of the same kind overwrites, and cancelDownload acts on whichever
 * download was started last.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.docs_fragment

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.DocsRes
import com.briritia.garledex.data.filters.models.EvaluateFilesRes
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.FileNotFoundException

/**
 * Each request runs asynchronously through Retrofit's enqueue, and every callback reaches the view
 * through view?, so a response that arrives after the view has gone is dropped.
 */
class DocsFragmentPresenter : BasePresenterImpl<DocsFragmentContract.View>(),
    DocsFragmentContract.Presenter {

    /**
     * Built once per presenter instance and shared by all four requests.
     */
    private val mainApi: MainApi = RetrofitUtils.buildHBDRetrofit(MainApi::class.java)
    private lateinit var callDocs: Call<DocsRes>
    private lateinit var callGetDocList: Call<List<EvaluateFilesRes>>
    private lateinit var callRemoveFile: Call<Void>
    /**
     * lateinit, so cancelDownload must only run after downloadDoc has assigned it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var callDownload: Call<ResponseBody>

    @Throws(FileNotFoundException::class)
    override fun sendDocs() {
        callDocs = mainApi.sendDocs(view?.evaluateId!!, view?.filesList!!)
        callDocs.enqueue(object : Callback<DocsRes> {
            override fun onFailure(call: Call<DocsRes>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<DocsRes>, response: Response<DocsRes>) {
                if (response.isSuccessful) {
                    // The DocsRes body of the upload is not read; success only triggers a new
                    // fetch of the list, so the view shows the server's state after the upload.
                    getDocsList()
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })

    }

    override fun downloadDoc() {
        callDownload = mainApi.downloadDocFile(view?.docId!!)
        callDownload.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // body()!! throws if a successful response has no body; the presenter neither
                    // reads nor closes the stream, it only hands it to the view.
                    view?.downloadFile(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })

    }

    override fun cancelDownload() {
        // isExecuted becomes true once enqueue has run, so only a started download is cancelled;
        // Retrofit then reports the cancelled call to onFailure, which shows its error.
        if (callDownload != null && callDownload.isExecuted) {
            callDownload.cancel()
        }
    }

    override fun getDocsList() {
        callGetDocList = mainApi.getFileList(view?.evaluateId!!)
        callGetDocList.enqueue(object : Callback<List<EvaluateFilesRes>> {
            override fun onFailure(call: Call<List<EvaluateFilesRes>>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(
                call: Call<List<EvaluateFilesRes>>,
                response: Response<List<EvaluateFilesRes>>
            ) {
                if (response.isSuccessful) {
                    view?.showFileList(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })

    }

    override fun deleteDoc() {
        callRemoveFile = mainApi.removeEvaluateFile(view?.linkId!!)
        callRemoveFile.enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // Success updates nothing in the view and does not reload the list; only failures
                // are reported.
                if (!response.isSuccessful) {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })
    }


}
