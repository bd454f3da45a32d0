/*
 * Runs the image picker screen's three network requests through MainApi and reports each result
 * back to the attached view. Each method reads its inputs from the view and starts an asynchronous
 * Retrofit call with enqueue. A successful upload or replacement advances the view with nextAngle,
 * and a successful gallery fetch passes the list to setAllPhotosList. Non-2xx responses and
 * transport failures both end in showError. Callbacks reach the view through view?., so a view
 * detached before the reply gets nothing.
 */
package com.briritia.garledex.mvp.main.image_picker_activity

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.GalleryImageRes
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ImagePickerPresenter : BasePresenterImpl<ImagePickerContract.View>(), ImagePickerContract.Presenter {

    /**
     * Built once per presenter by RetrofitUtils.buildLongHDTimeoutRetrofit and shared by all three
     * requests.
     */
    private val mainApi: MainApi = RetrofitUtils.buildLongHDTimeoutRetrofit(MainApi::class.java)

    /**
     * Each field holds the most recent call of its kind; starting a new request replaces the
     * reference.
     */
    private lateinit var callSendPhotos: Call<Void>
    private lateinit var callReplacePhoto: Call<Void>
    private lateinit var callAllPhotos: Call<List<GalleryImageRes>>

    override fun sendPhoto() {
        // The !! throws NullPointerException when the view is detached or has no gallery id; tag
        // id is passed through even when null.
        callSendPhotos = mainApi.sendCarPartImage(view?.getPhotoGalleryId()!!, view?.getTagId(), view!!.getPhotosList())

        callSendPhotos.enqueue(object : Callback<Void> {

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // isSuccessful means an HTTP status from 200 to 299; the Void body is never read.
                if (response.isSuccessful) {
                    view?.nextAngle()
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

            // Reached when no HTTP response arrives, for example on an I/O error, so there is no
            // error body to parse.
            override fun onFailure(call: Call<Void>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    override fun replacePhoto() {
        // Needs a non-null photo id from the attached view, in the same way that sendPhoto needs a
        // gallery id.
        callReplacePhoto = mainApi.replaceImage(view?.getPhotoId()!!, view!!.getPhotosList())

        callReplacePhoto.enqueue(object : Callback<Void> {

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.isSuccessful) {
                    view?.nextAngle()
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    override fun getAllPhotos() {
        // The gallery id read from the view selects which images the server returns.
        callAllPhotos = mainApi.getGalleryImage(view?.getPhotoGalleryId()!!)
        callAllPhotos.enqueue(object : Callback<List<GalleryImageRes>> {

            override fun onResponse(call: Call<List<GalleryImageRes>>, response: Response<List<GalleryImageRes>>) {
                if (response.isSuccessful) {
                    view?.setAllPhotosList(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<List<GalleryImageRes>>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }
}
