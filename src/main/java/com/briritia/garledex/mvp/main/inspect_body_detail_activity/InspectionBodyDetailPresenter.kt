/*
 * Presenter that reads IDs and damage inputs from the attached view, sends them to the server
 * through asynchronous Retrofit calls on MainApi, and passes the results back to the view. Each
 * request reads its inputs from the view with non-null assertions, so the view must be attached
 * and those fields set before any method runs. Network failures and unsuccessful HTTP codes both
 * end in showError. Uploading damage photos then reloads the gallery through getBodyDamagePhotos.
 * Callbacks use view?, so a view that is gone by the time a response arrives receives nothing.
 */
package com.briritia.garledex.mvp.main.inspect_body_detail_activity

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.BodyDamageModel
import com.briritia.garledex.data.filters.models.GalleryImageRes
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InspectionBodyDetailPresenter: BasePresenterImpl<InspectionBodyDetailContract.View>(), InspectionBodyDetailContract.Presenter {

    private val mainApi = RetrofitUtils.buildHBDRetrofit(MainApi::class.java)
    /**
     * Each request method overwrites its own lateinit Call field, so only the most recent request
     * of each kind is kept; reading a field before its method has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callBodyDamage: Call<BodyDamageModel>
    private lateinit var callDamagePhotos: Call<List<GalleryImageRes>>
    private lateinit var callDamagesPhoto: Call<Void>
    private lateinit var callDeletePhoto: Call<Void>
    /**
     * Holds the getBodyDamage request made by getBodyDamages, not callBodyDamage.
     */
    private lateinit var callPartInfo: Call<BodyDamageModel>


    /**
     * Loads the stored damage record for the view's evaluateId and carPartId and hands it to
     * showBodyDamages; a successful response is expected to carry a body.
     */
    override fun getBodyDamages() {
        callPartInfo = mainApi.getBodyDamage(view!!.evaluateId!!, view!!.carPartId!!).apply {
            enqueue(object : Callback<BodyDamageModel> {
                override fun onFailure(call: Call<BodyDamageModel>, t: Throwable) {
                    view?.showError(Utils.showFailureMessage(t))
                }

                override fun onResponse(call: Call<BodyDamageModel>, response: Response<BodyDamageModel>) {
                    if (response.isSuccessful) {
                        view?.showBodyDamages(response.body()!!)
                    } else {
                        view?.showError(Utils.getErrorBodyMessage(response))
                    }
                }
            })
        }
    }

    /**
     * The comment, the paint choice and every damage flag are required, so a null value in any of
     * them throws before the request is built. paintFrom, paintTo, treadDepth and treadState are
     * read with view?, so they may be sent as null. The last argument is passed by position as
     * false.
     */
    override fun sendBodyDamages() {
        callBodyDamage = mainApi.sendBodyDamage(BodyDamageModel(
            evaluateId = view!!.evaluateId!!,
            carPartId = view!!.carPartId!!,
            comment = view!!.comment!!,
            paintFrom = view?.paintFrom,
            paintTo = view?.paintTo,
            WithPaint = view!!.isWithoutPaint!!,
            hasChip = view!!.isHasChips!!,
            hasScratch = view!!.isHasScratch!!,
            hasRubbing = view!!.isHasRubbing!!,
            hasCorrosion = view!!.isHasCorrosion!!,
            hasFissure = view!!.isHasFissure!!,
            isRepairVisible = view!!.isRepairVisible!!,
            hasDent = view!!.isHasDent!!,
            isReplaced = view!!.isReplaced!!,
            isMissing = view!!.isMissing!!,
            treadDepth = view?.treadDepth,
            treadState = view?.treadState,
            false
        )).apply {
            enqueue(object : Callback<BodyDamageModel> {
                override fun onFailure(call: Call<BodyDamageModel>, t: Throwable) {
                    view?.showError(Utils.showFailureMessage(t))
                }

                override fun onResponse(call: Call<BodyDamageModel>, response: Response<BodyDamageModel>) {
                    if (response.isSuccessful) {
                        // The response body is ignored; success only moves the view to the next
                        // screen.
                        view?.startNextScreen()
                    } else {
                        view?.showError(Utils.getErrorBodyMessage(response))
                    }
                }
            })
        }
    }

    /**
     * On success the view gets no callback and the gallery is not reloaded here.
     */
    override fun deleteImage() {
        callDeletePhoto = mainApi.deleteImage(view!!.imageId!!).apply {
            enqueue(object : Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    view?.showError(Utils.showFailureMessage(t))
                }

                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (!response.isSuccessful) {
                        view?.showError(Utils.getErrorBodyMessage(response))
                    }
                }
            })
        }
    }

    /**
     * Uploads damagesPhotoList for the view's galleryId and carPartId.
     */
    override fun sendBodyDamagesPhotos() {
        callDamagesPhoto = mainApi.sendCarPartImage(view!!.galleryId!!, view!!.carPartId!!,
            view!!.damagesPhotoList).apply {
            enqueue(object : Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    view?.showError(Utils.showFailureMessage(t))
                }

                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        // Refreshes the shown gallery with a second request; hideLoading then runs
                        // without waiting for that request to finish.
                        getBodyDamagePhotos()
                        view?.hideLoading()
                    } else {
                        view?.showError(Utils.getErrorBodyMessage(response))
                    }
                }
            })
        }
    }

    /**
     * Fetches every image in the view's gallery and passes the whole list to showGalleryPhotos.
     */
    override fun getBodyDamagePhotos() {
        callDamagePhotos = mainApi.getGalleryImage(view!!.galleryId!!).apply {
            enqueue(object : Callback<List<GalleryImageRes>> {
                override fun onFailure(call: Call<List<GalleryImageRes>>, t: Throwable) {
                    view?.showError(Utils.showFailureMessage(t))
                }

                override fun onResponse(call: Call<List<GalleryImageRes>>, response: Response<List<GalleryImageRes>>) {
                    if (response.isSuccessful) {
                        view?.showGalleryPhotos(response.body()!!)
                    } else {
                        view?.showError(Utils.getErrorBodyMessage(response))
                    }
                }
            })
        }
    }
}
