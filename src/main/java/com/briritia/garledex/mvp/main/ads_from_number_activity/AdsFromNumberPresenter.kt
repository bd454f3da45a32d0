/*
 * Implements the presenter by issuing one Retrofit request per user action against MainApi and
 * passing the outcome to the attached view. Each method builds a Call, stores it in its own field,
 * and enqueues it. Its callback then either hands the body to a view method or sends text to
 * showError. Every view access goes through the nullable view property, so results that arrive
 * with no view attached are dropped. Favourite changes report their confirmation through showError
 * and then ask the view to reload.
 */
package com.briritia.garledex.mvp.main.ads_from_number_activity

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.CarPhoneModel
import com.briritia.garledex.data.filters.models.FavoriteCar
import com.briritia.garledex.data.filters.models.PhotoModel
import com.briritia.garledex.data.models.AddCarIgnoreModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdsFromNumberPresenter : BasePresenterImpl<AdsFromNumberContract.View>(),
    AdsFromNumberContract.Presenter {

    /**
     * Built once for each presenter instance with the application context, and shared by every
     * request below.
     */
    private val mainApi = RetrofitUtils.buildRetrofit(
        MainApi::class.java,
        GarledexApp.appContext
    )

    /**
     * Each field holds the most recent Call of its kind; a new request replaces the stored
     * reference.
     */
    private lateinit var callAdsFromNumber: Call<List<Car>>

    private lateinit var callAddCarIgnore : Call<AddCarIgnoreModel>

    private lateinit var callAddFavorite : Call<FavoriteCar>

    private lateinit var callRemoveFavorite : Call<BaseModel>

    private lateinit var callCarPhone : Call<CarPhoneModel>

    private lateinit var callPhotoImages : Call<List<PhotoModel>>

    override fun getAdsFromNumber() {
        // carId is read with a non-null assertion, so calling this with no view attached throws
        // NullPointerException before any request is made.
        callAdsFromNumber = mainApi.getCarAdvertsFromNumber(view?.carId!!, view?.minId)
        callAdsFromNumber.enqueue(object : Callback<List<Car>> {
            override fun onFailure(call: Call<List<Car>>, t: Throwable) {
                // Transport failures such as a lost connection are turned into text by Utils and
                // shown like any other error.
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<List<Car>>, response: Response<List<Car>>) {
                if (response.isSuccessful) {
                    // A successful status with an empty body makes this assertion throw.
                    view?.showCarList(response.body()!!)

                } else view?.showError(response.message())
            }

        })
    }

    override fun addCarIgnore(advertId: Int){
        callAddCarIgnore = mainApi.addCarIgnore(advertId)
        callAddCarIgnore.enqueue(object : Callback<AddCarIgnoreModel> {
            override fun onFailure(call: Call<AddCarIgnoreModel>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<AddCarIgnoreModel>, response: Response<AddCarIgnoreModel>) {
                // Requires both HTTP success and the body's success flag; on HTTP error the body
                // is usually null, so the error branch falls back to the HTTP status message.
                if (response.isSuccessful && response.body()?.success == true) {
                     view?.addCarIgnore()

                } else view?.showError(response.body()?.message ?: response.message())
            }

        })
    }

    override fun getPhotos(id: Int) {
        callPhotoImages = mainApi.getImages(id)
        callPhotoImages.enqueue(object : Callback<List<PhotoModel>> {
            override fun onFailure(call: Call<List<PhotoModel>>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<List<PhotoModel>>, response: Response<List<PhotoModel>>) {
                if (response.isSuccessful) {
                    // The body is passed on even when null, so the view must handle a missing
                    // photo list.
                    view?.showPhotoCars(response.body())

                } else view?.showError(response.message())
            }

        })
    }

    override fun addToFavorites(car: Car) {
        callAddFavorite = mainApi.addFavorite(car.id)
        callAddFavorite.enqueue(object : Callback<FavoriteCar> {
            override fun onFailure(call: Call<FavoriteCar>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<FavoriteCar>, response: Response<FavoriteCar>) {
                if (response.isSuccessful){
                    // The success notice is sent through showError, the view's only message
                    // channel; reload then refreshes the list with the new favourite state.
                    view?.showError("Добавлено в избранное")
                    view?.reload()
                }


                else view?.showError(response.message())
            }

        })
    }

    override fun removeFromFavorite(car: Car) {
        callRemoveFavorite = mainApi.deleteFavorite(car.id)
        callRemoveFavorite.enqueue(object : Callback<BaseModel> {
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                // Success here depends only on the HTTP status, unlike addCarIgnore, which also
                // checks the body's success flag.
                if (response.isSuccessful){
                    view?.showError("Удалено из избранного")
                    view?.reload()
                }


                else view?.showError(response.body()?.message ?: response.message())
            }

        })
    }

    override fun getCarPhone(advertId: Int) {
        callCarPhone = mainApi.getCarPhone(advertId)
        callCarPhone.enqueue(object : Callback<CarPhoneModel> {
            override fun onFailure(call: Call<CarPhoneModel>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<CarPhoneModel>, response: Response<CarPhoneModel>) {
                // A null body is treated as an error; only a true success flag starts the
                // call with the returned phone.
                if (response.isSuccessful && response.body()?.success == true) {
                    // The earlier success check guarantees a non-null body here, so the assertion
                    // cannot fail.
                    view?.startCall(response.body()!!.data.phone)

                } else view?.showError(response.body()?.message ?: response.message())
            }

        })
    }
}
