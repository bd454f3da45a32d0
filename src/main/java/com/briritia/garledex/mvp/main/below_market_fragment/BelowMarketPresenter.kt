/*
 * Drives the below-market car table screen by turning each contract request into one asynchronous
 * Retrofit call and passing the result back to the attached view. Two API clients are built when
 * the presenter is constructed, and each method stores its new call in a field before enqueuing
 * it. Callbacks reach the view through a nullable reference, so a result that arrives after the
 * view is gone is dropped without effect. In every method except getRedirectUrl, a transport
 * failure is formatted by Utils.showFailureMessage and shown through showMessage.
 */
package com.briritia.garledex.mvp.main.below_market_fragment

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.AccountApi
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.CarPhoneModel
import com.briritia.garledex.data.filters.models.FavoriteCar
import com.briritia.garledex.data.filters.models.PhotoModel
import com.briritia.garledex.data.models.AddCarIgnoreModel
import com.briritia.garledex.data.models.AdvertModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BelowMarketPresenter : BasePresenterImpl<BelowMarketContract.View>(), BelowMarketContract.Presenter {

    /**
     * Built during construction from GarledexApp.appContext, so that context must already be set
     * when the presenter is created.
     */
    private val mainApi =
        RetrofitUtils.buildRetrofit(MainApi::class.java, GarledexApp.appContext)

    private val accountApi =
        RetrofitUtils.buildRetrofit(AccountApi::class.java, GarledexApp.appContext)

    /**
     * Each lateinit call field holds the most recent request of its method and is overwritten on
     * every invocation; none is initialised until its method has run once.
     */
    private lateinit var callCarsTable: Call<List<Car>>

    private lateinit var callPhotoImages: Call<List<PhotoModel>>

    private lateinit var callUserInfo: Call<UserInfoResponseModel>

    private lateinit var callAddFavorite: Call<FavoriteCar>

    private lateinit var callRemoveFavorite: Call<BaseModel>

    private lateinit var callGetAdvert: Call<AdvertModel>

    private lateinit var callAddCarIgnore: Call<AddCarIgnoreModel>

    private lateinit var callCarPhone: Call<CarPhoneModel>

    private lateinit var callDiffPercent: Call<BaseModel>

    init {
        // Dagger injection runs as part of construction, after the two API clients above have been
        // built.
        DaggerUtils.belowMarketComponent.inject(this)
    }

    override fun addCarIgnore(advertId: Int) {
        callAddCarIgnore = mainApi.addCarIgnore(advertId)
        callAddCarIgnore.enqueue(object :
            Callback<AddCarIgnoreModel> {
            override fun onFailure(call: Call<AddCarIgnoreModel>, t: Throwable) {
                view?.showMessage(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<AddCarIgnoreModel>,
                                    response: Response<AddCarIgnoreModel>) {
                // `&&` short-circuits, so the body is read only for a 2xx response. In that case a
                // body with success false falls through to the server's message.
                if (response.isSuccessful && response.body()!!.success) {
                    view?.addCarIgnore()
                } else {
                    // Prefers the server's message and falls back to the HTTP reason phrase when
                    // there is no body.
                    view?.showMessage(response.body()?.message ?: response.message())
                }
            }
        })
    }

    override fun getUserInfo() {
        // Both arguments are fixed literals sent on every call.
        callUserInfo = accountApi.getUserInfo("1.46", "android")
        callUserInfo.enqueue(object : Callback<UserInfoResponseModel> {
            override fun onFailure(call: Call<UserInfoResponseModel>, t: Throwable) {
                view?.showMessage(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<UserInfoResponseModel>,
                                    response: Response<UserInfoResponseModel>) {
                if (response.isSuccessful) {
                    view?.showUserInfo(response.body()!!)
                } else {
                    view?.showMessage(response.message())
                }
            }
        })
    }

    override fun setDiffMode() {
        // The checkbox state is read before the request is built; `!!` throws if no view is
        // attached at that moment.
        callDiffPercent = accountApi.setDiffMode(
            view?.isDiffPercentIsChecked()!!
        )
        callDiffPercent.enqueue(object : Callback<BaseModel> {
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                view?.showMessage(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                if (response.isSuccessful) {
                    // A successful save triggers a reload so the table is fetched again in the new
                    // mode.
                    view?.reload()
                } else {
                    view?.showErrorMessage(response.message())
                }
            }
        })
    }

    override fun getCars() {
        // Arguments in order: page size 30, the view's paging id, sort, the fixed table key
        // "belowMarket", period, a fixed true, and the own-adverts flag. Sort, period and the flag
        // are required: a missing view or a null value throws NullPointerException before any
        // request is made.
        callCarsTable = mainApi.getCarsTable(
            30,
            view?.getMinId(),
            view?.getSort() ?: throw NullPointerException(),
            "belowMarket",
            view?.getPeriod() ?: throw NullPointerException(),
            true,
            (view?.isMyAdvert() ?: throw NullPointerException()))

        callCarsTable.enqueue(object : Callback<List<Car>> {
            override fun onFailure(call: Call<List<Car>>, t: Throwable) {
                view?.showMessage(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<List<Car>>,
                                    response: Response<List<Car>>) {
                if (response.isSuccessful) {
                    // The body is passed on as is, even when null; showCarsList accepts a nullable
                    // list.
                    view?.showCarsList(response.body())
                } else {
                    view?.showErrorMessage(response.message())
                }
            }
        })
    }

    override fun getPhotos(id: Int) {
        callPhotoImages = mainApi.getImages(id)
        callPhotoImages.enqueue(object : Callback<List<PhotoModel>> {
            override fun onFailure(call: Call<List<PhotoModel>>, t: Throwable) {
                view?.showMessage(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<List<PhotoModel>>,
                                    response: Response<List<PhotoModel>>) {
                if (response.isSuccessful) {
                    view?.showPhotoCars(response.body())
                } else {
                    view?.showErrorMessage(response.message())
                }
            }
        })
    }

    override fun addToFavorites(car: Car) {
        callAddFavorite = mainApi.addFavorite(car.id)
        callAddFavorite.enqueue(object : Callback<FavoriteCar> {
            override fun onFailure(call: Call<FavoriteCar>, t: Throwable) {
                view?.showMessage(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<FavoriteCar>,
                                    response: Response<FavoriteCar>) {
                if (response.isSuccessful) {
                    // HTTP success alone is not enough; the body's success flag must be true.
                    // Comparing with `== true` treats a missing body as a failure.
                    if (response.body()?.success == true) {
                        view?.showMessage("Добавлено в избранное")
                        view?.reload()
                    } else {
                        view?.showMessage(response.body()?.message
                                          ?: "Не удалось добавить в избранное")
                    }
                } else {
                    // For a non-2xx response Retrofit's body() is null, so in practice this shows
                    // the HTTP reason phrase.
                    view?.showErrorMessage(response.body()?.message
                        ?: response.message())
                }
            }
        })
    }

    override fun removeFromFavorite(car: Car) {
        callRemoveFavorite = mainApi.deleteFavorite(car.id)
        callRemoveFavorite.enqueue(object : Callback<BaseModel> {
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                view?.showMessage(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                if (response.isSuccessful) {
                    if (response.body()?.success == true) {
                        view?.showMessage("Удалено из избранного")
                        view?.reload()
                    } else {
                        view?.showMessage(response.body()?.message
                            ?: "Не удалось удалить из избранных")
                    }
                } else {
                    view?.showErrorMessage(response.body()?.message
                        ?: response.message())
                }
            }
        })
    }

    override fun editAdvert(car: Car) {
        // The advert is fetched by the car's advertGarledex short code, not by the car id.
        callGetAdvert = mainApi.getAdvert(car.advertGarledex.shortCode)
        callGetAdvert.enqueue(
            object : Callback<AdvertModel> {
                override fun onFailure(call: Call<AdvertModel>, t: Throwable) {
                    view?.showMessage(Utils.showFailureMessage(t))
                }

                override fun onResponse(
                    call: Call<AdvertModel>,
                    response: Response<AdvertModel>
                ) {
                    // Opening the form requires both a 2xx status and a body with success set;
                    // anything else shows a message.
                    if (response.isSuccessful && response.body()!!.success) {
                        view?.showAddCarFragment(response.body()!!)
                    } else {
                        view?.showMessage(response.body()?.message ?: response.message())
                    }
                }
            })
    }

    override fun getCarPhone(advertId: Int) {
        callCarPhone = mainApi.getCarPhone(advertId)
        callCarPhone.enqueue(object : Callback<CarPhoneModel> {
            override fun onFailure(call: Call<CarPhoneModel>, t: Throwable) {
                view?.showMessage(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<CarPhoneModel>, response: Response<CarPhoneModel>) {
                // The `== true` check on the safe call guarantees a non-null body, so the `!!` on
                // the next line cannot fail.
                if (response.isSuccessful && response.body()?.success == true) {
                    view?.startCall(response.body()!!.data.phone)
                } else {
                    view?.showMessage(response.body()?.message ?: response.message())
                }
            }

        })
    }

    override fun getRedirectUrl(carId: Int) {
        // This call is enqueued directly and is not kept in a field.
        mainApi.getRedirectUrl(carId).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Only a 2xx response reaches the view; other statuses and transport failures show
                // nothing to the user.
                if (response.isSuccessful) {
                    // raw().request is the request that produced the final response, so when
                    // OkHttp follows redirects this is the address at the end of the chain. The
                    // response body itself is never read.
                    view?.showAd(response.raw().request.url.toString())
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            }

        })
    }
}
