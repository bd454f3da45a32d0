/*
 * Runs the network requests behind the add-car screen. Each public method reads its inputs from
 * the attached view, builds one Retrofit call through mainApi or accountApi, stores it in a field
 * and enqueues it. Results come back asynchronously to callbacks that pass parsed bodies to view
 * methods such as showGalleryId, sendGallery or removePhoto. Failures show a toast and, in most
 * paths, hide progress. Each cancel method reads the same field its request method wrote, so it
 * acts only on the most recent call of that kind.
 */
package com.briritia.garledex.mvp.main.add_car_fragment

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.account.AccountApi
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.FilterDicitinaryResponseData
import com.briritia.garledex.data.models.GalleryModel
import com.briritia.garledex.data.models.GenerationModel
import com.briritia.garledex.data.models.GetGenerationsParam
import com.briritia.garledex.data.models.RemoveCarImageModel
import com.briritia.garledex.data.models.UploadCarImagesModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view used throughout is inherited and nullable. Callbacks reach it with ?. so a detached
 * view makes them do nothing, but the request builders also use !! on it or its results, so the
 * view must be attached while a request is being built.
 */
class AddCarPresenter : BasePresenterImpl<AddCarContract.View>(), AddCarContract.Presenter {

    /**
     * Both API clients are built once per presenter instance from the application context and
     * reused by every request.
     */
    private val mainApi: MainApi = RetrofitUtils.buildRetrofit(MainApi::class.java, GarledexApp.appContext)
    private var accountApi: AccountApi = RetrofitUtils.buildRetrofit(AccountApi::class.java, GarledexApp.appContext)
    /**
     * Each call field is overwritten on every new request of its kind, so a second request
     * replaces the handle and the earlier call can no longer be cancelled through this presenter.
     */
    private var callFilterDictionary: Call<FilterDicitinaryResponseData>? = null
    private var callGalleryId: Call<GalleryModel>? = null
    private var callSaveAdvert: Call<GalleryModel>? = null
    private var callUploadCarPhotos: Call<UploadCarImagesModel>? = null
    private var callRemoveCarPhoto: Call<RemoveCarImageModel>? = null
    private var callGeneration: Call<List<GenerationModel>>? = null
    private var callUserInfo: Call<UserInfoResponseModel>? = null

    override fun getUserInfo() {
        // Sends two fixed strings with the request. On an unsuccessful status the HTTP reason
        // phrase is shown, and unlike the other request paths, progress is not hidden here.
        callUserInfo = accountApi.getUserInfo("1.46", "android")
        callUserInfo?.enqueue(object : Callback<UserInfoResponseModel> {
            override fun onResponse(call: Call<UserInfoResponseModel>, response: Response<UserInfoResponseModel>) {
                if (response.isSuccessful) {
                    view?.showUserInfo(response.body()!!)
                } else {
                    view?.showToast(response.message())
                }
            }

            override fun onFailure(call: Call<UserInfoResponseModel>, t: Throwable) {
                view?.showToast(Utils.showFailureMessage(t))
            }
        })
    }

    override fun getGenerations() {
        // getModelId() must be non-null when this runs. Only a successful reply reaches the view;
        // an unsuccessful status produces no view call at all.
        callGeneration = mainApi.getGenerations(GetGenerationsParam(view?.getModelId()!!))
        callGeneration?.enqueue(object : Callback<List<GenerationModel>> {
            override fun onFailure(call: Call<List<GenerationModel>>, t: Throwable) {
                view?.showToast(Utils.showFailureMessage(t))
                view?.hideProgress()
            }

            override fun onResponse(call: Call<List<GenerationModel>>, response: Response<List<GenerationModel>>) {
                if (response.isSuccessful) {
                    view?.showGenerationList(response.body()!!)
                }
            }
        })
    }

    override fun getFilter() {
        // Mark id must be non-null. Model id is turned into text with "%s", so 42 becomes "42".
        // Generation id may be null, so the dictionary can be requested for a mark and model
        // alone.
        callFilterDictionary = mainApi.getFilterDictinary(view?.getMarkId()!!,
                String.format("%s", view?.getModelId()!!), view?.getGenerationId())
        callFilterDictionary?.enqueue(object : Callback<FilterDicitinaryResponseData> {
            override fun onFailure(call: Call<FilterDicitinaryResponseData>, t: Throwable) {
                view?.showToast(Utils.showFailureMessage(t))
                view?.hideProgress()
            }

            override fun onResponse(
                    call: Call<FilterDicitinaryResponseData>,
                    response: Response<FilterDicitinaryResponseData>) {
                if (response.isSuccessful) {
                    // The body is passed on as it is and may be null, so setFilterInfo has to
                    // accept a missing dictionary.
                    view?.setFilterInfo(response.body())
                }
            }
        })
    }

    override fun getGalleryId() {
        callGalleryId = mainApi.getGalleryId()
        callGalleryId?.enqueue(object : Callback<GalleryModel> {
            override fun onFailure(call: Call<GalleryModel>, t: Throwable) {
                view?.showToast(Utils.showFailureMessage(t))
                view?.hideProgress()
            }

            override fun onResponse(call: Call<GalleryModel>, response: Response<GalleryModel>) {
                if (response.isSuccessful) {
                    // Only the id field of the returned gallery is forwarded; the view keeps it
                    // and later returns it from getGalleryId() for saveAdvert and uploadCarImages.
                    view?.showGalleryId(response.body()!!.id)
                } else {
                    // unsuccessful responses usually carry no parsed body
                    view?.showToast(response.body()?.message ?: response.message())
                    view?.hideProgress()
                }
            }
        })
    }

    override fun saveAdvert() {
        // Builds the advert from the view's current state. Advert id and model id must be
        // non-null, and image url, seller name, description and phone are read through view!!.
        // Every other field may reach the API as null.
        callSaveAdvert = mainApi.saveAdvert(
                view?.getAdvertId()!!,
                view?.getBodyType(),
                view?.isBroked(),
                view!!.getImageUrl(),
                view?.getOwnersCount(),
                view?.publishAdvert(),
                view?.getPower(),
                view?.getYear(),
                view?.isRight(),
                view?.getMarkId(),
                view?.getModelId()!!,
                view?.getGenerationId(),
                view?.getRegionId(),
                view?.getPrice(),
                view?.getMileage(),
                view?.getTransmission(),
                view?.getVolume(),
                view?.getSettlementId(),
                view?.getColor(),
                view?.getDrive(),
                view?.getEngine(),
                view!!.getSellerName(),
                view?.getGalleryId(),
                view!!.getDescription(),
                view!!.getPhone()
        )

        callSaveAdvert?.enqueue(object : Callback<GalleryModel> {
            override fun onFailure(call: Call<GalleryModel>, t: Throwable) {
                view?.showToast(Utils.showFailureMessage(t))
                view?.hideProgress()
            }

            override fun onResponse(call: Call<GalleryModel>, response: Response<GalleryModel>) {
                // Success needs both a 2xx status and the body's success flag. A 2xx reply with
                // success false falls to the else branch and shows the message from the body.
                if (response.isSuccessful && response.body()!!.success) {
                    view?.sendGallery(response.body())
                } else {
                    view?.showToast(response.body()?.message ?: response.message())
                    view?.hideProgress()
                }
            }
        })
    }

    override fun uploadCarImages() {
        // Sends the stored gallery id together with the photo list. A 2xx status alone counts as
        // success, with no check of the body.
        callUploadCarPhotos = mainApi.sendCarPhotos(view?.getGalleryId(), view!!.getCarPhotos())
        callUploadCarPhotos?.enqueue(object : Callback<UploadCarImagesModel> {
            override fun onResponse(call: Call<UploadCarImagesModel>, response: Response<UploadCarImagesModel>) {
                if (response.isSuccessful) {
                    view?.advertIsSended()
                } else {
                    // Uses a fixed fallback text when there is no parsed body or the body has no
                    // message.
                    view?.showToast(response.body()?.message ?: "Произошла ошибка. Пожалуйста, попробуйте еще раз")
                    view?.hideProgress()
                }
            }

            override fun onFailure(call: Call<UploadCarImagesModel>, t: Throwable) {
                view?.showToast(Utils.showFailureMessage(t))
                view?.hideProgress()
            }
        })
    }

    override fun removeCarImage() {
        // getImageId() must be non-null. Success uses the same two-part test as saveAdvert: a 2xx
        // status and the body's success flag.
        callRemoveCarPhoto = mainApi.removeCarImage(view?.getImageId()!!)
        callRemoveCarPhoto?.enqueue(object : Callback<RemoveCarImageModel> {
            override fun onFailure(call: Call<RemoveCarImageModel>, t: Throwable) {
                view?.showToast(Utils.showFailureMessage(t))
                view?.hideProgress()
            }

            override fun onResponse(call: Call<RemoveCarImageModel>, response: Response<RemoveCarImageModel>) {
                if (response.isSuccessful && response.body()!!.success)
                    view?.removePhoto()
                else {
                    view?.showToast(response.body()?.message ?: response.message())
                    view?.hideProgress()
                }
            }
        })
    }

    override fun cancelGetFilter() {
        // isExecuted turns true once enqueue has run, so a stored call that was never enqueued is
        // skipped. A cancelled in-flight call still reports to onFailure, so the view gets a toast
        // and hideProgress.
        if (callFilterDictionary != null && callFilterDictionary?.isExecuted!!) {
            callFilterDictionary?.cancel()
        }
    }

    override fun cancelGetGalleryId() {
        // Same guard as cancelGetFilter, applied to the gallery id request.
        if (callGalleryId != null && callGalleryId?.isExecuted!!) {
            callGalleryId?.cancel()
        }
    }

    override fun cancelSaveAdvert() {
        // Cancelling here stops only the latest save; photos are uploaded by a separate call that
        // cancelUploadCarImages handles.
        if (callSaveAdvert != null && callSaveAdvert?.isExecuted!!) {
            callSaveAdvert?.cancel()
        }
    }

    override fun cancelUploadCarImages() {
        if (callUploadCarPhotos != null && callUploadCarPhotos?.isExecuted!!) {
            callUploadCarPhotos?.cancel()
        }
    }

    override fun cancelRemoveCarImage() {
        if (callRemoveCarPhoto != null && callRemoveCarPhoto?.isExecuted!!) {
            callRemoveCarPhoto?.cancel()
        }
    }

    /**
     * Same guard for the user info call. Its onFailure shows a toast but does not hide progress.
     */
    override fun cancelGetUserInfo() {
        if (callUserInfo != null && callUserInfo?.isExecuted!!) {
            callUserInfo?.cancel()
        }
    }


}
