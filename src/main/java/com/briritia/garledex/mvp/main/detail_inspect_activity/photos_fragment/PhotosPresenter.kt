/*
 * Runs the photo gallery screen's server requests: sending, listing, deleting and replacing
 * images, each as an asynchronous Retrofit call whose arguments are read from the attached view.
 * Every callback reports transport failures and unsuccessful responses through view.showError. A
 * successful send or replace asks the view to refresh its adapter, and a successful list goes to
 * showPhotos. A successful delete reports nothing. Callbacks reach the view through view?., so
 * they do nothing if no view is attached when the response arrives.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.photos_fragment

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.GalleryImageRes
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PhotosPresenter : BasePresenterImpl<PhotosContract.View>(), PhotosContract.Presenter {

    private val mainApi = RetrofitUtils.buildHBDRetrofit(MainApi::class.java)
    /**
     * Each field keeps only the latest call of its kind and is overwritten every time the matching
     * method runs.
     */
    private var callSendPhotos: Call<Void>? = null
    private var callGetPhotos: Call<List<GalleryImageRes>>? = null
    private var callDeletePhoto: Call<Void>? = null
    private var callReplacePhoto: Call<Void>? = null

    override fun sendPhoto() {
        // Throws before any request is built when no view is attached or it has no gallery id; the
        // tag id may be null.
        callSendPhotos = mainApi.sendCarPartImage(view?.getPhotoGalleryId() ?: throw NullPointerException(), view?.getTagId(), view!!.getPhotosList())
        callSendPhotos?.enqueue(object : Callback<Void> {
            // Retrofit calls this when no HTTP response was obtained, so the message comes from
            // the throwable rather than from a response body.
            override fun onFailure(call: Call<Void>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.isSuccessful) {
                    view?.refreshAdapter()
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }
        })
    }

    override fun getPhotos() {
        // As in sendPhoto, a missing view or gallery id throws to the caller before any request is
        // queued.
        callGetPhotos = mainApi.getGalleryImage(view?.getPhotoGalleryId() ?: throw NullPointerException())
        callGetPhotos?.enqueue(object : Callback<List<GalleryImageRes>> {
            override fun onFailure(call: Call<List<GalleryImageRes>>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<List<GalleryImageRes>>, response: Response<List<GalleryImageRes>>) {
                if (response.isSuccessful) {
                    view?.apply {
                        // showPhotos needs a non-null list, so a successful response with no body
                        // throws inside the callback.
                        showPhotos(response.body() ?: throw NullPointerException())
                    }
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }
        })
    }

    override fun deletePhoto() {
        // The photo id comes from the view, so the view must have the target photo selected before
        // this is called.
        callDeletePhoto = mainApi.deleteImage(view?.getPhotoId() ?: throw NullPointerException())
        callDeletePhoto?.enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // Only errors reach the view; on success nothing is refreshed here.
                if (!response.isSuccessful) {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }
        })
    }

    override fun replacePhoto() {
        // Both the photo id and the current photos list come from the view, and the list is
        // uploaded as the replacement content.
        callReplacePhoto = mainApi.replaceImage(view?.getPhotoId() ?: throw NullPointerException(), view!!.getPhotosList())
        callReplacePhoto?.enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.isSuccessful) {
                    view?.refreshAdapter()
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })
    }
}
