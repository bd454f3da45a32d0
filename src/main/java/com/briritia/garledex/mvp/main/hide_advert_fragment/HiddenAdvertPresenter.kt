/*
 * Wraps the car-advert endpoints behind the hidden-advert screen: listing ignored adverts,
 * un-ignoring one, adding and removing favorites, loading photos and fetching a seller phone. Each
 * presenter method builds a Retrofit call from one shared MainApi instance, stores it in a field
 * for that endpoint and enqueues it, so results arrive asynchronously in an anonymous Callback.
 * Every callback reaches the view through the nullable view reference from BasePresenterImpl, so a
 * response that lands after the view is gone has no effect. Only the ignored-advert list request
 * can be cancelled, through cancelLoadIgnoreAdvertsList.
 */
package com.briritia.garledex.mvp.main.hide_advert_fragment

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
import me.pelmetia.errors.ErrorCause
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HiddenAdvertPresenter : BasePresenterImpl<HiddenAdvertContract.View>(),
        HiddenAdvertContract.Presenter {
    /**
     * Kept nullable so cancelLoadIgnoreAdvertsList can tell whether a list request has ever been
     * made; each getIgnoreAdvertList call replaces it, so only the latest request can be
     * cancelled.
     */
    private var callIgnoreAdvertList: Call<List<Car>>? = null
    /**
     * Built once per presenter with the application context and shared by every request below.
     */
    private val mainApi = RetrofitUtils.buildRetrofit(MainApi::class.java, GarledexApp.appContext)
    /**
     * Each lateinit call field holds only the most recent request of its kind and is overwritten
     * on every invocation; none of these fields is read again after its call is enqueued.
     */
    private lateinit var callRemoveFavorite: Call<BaseModel>
    private lateinit var callAddFavorite: Call<FavoriteCar>
    private lateinit var callPhotoImages: Call<List<PhotoModel>>
    private lateinit var callCarPhone: Call<CarPhoneModel>
    private lateinit var callRemoveCarIgnore: Call<AddCarIgnoreModel>

    override fun removeIgnoreCar(id: Int) {
        callRemoveCarIgnore = mainApi.removeCarIgnore(id)
        callRemoveCarIgnore.enqueue(object : Callback<AddCarIgnoreModel> {
            override fun onResponse(call: Call<AddCarIgnoreModel>, response: Response<AddCarIgnoreModel>) {
                // Success needs both a 2xx status and the body's own success flag; only then is
                // the view told to drop the advert from its list.
                if (response.isSuccessful && response.body()!!.success) {
                    view?.apply {
                        removeIgnoreCar()
                    }
                } else {
                    view?.apply {
                        // This branch also runs for non-2xx responses, where Retrofit gives a null
                        // body, so the HTTP status text is shown instead.
                        showMessage(response.body()?.message ?: response.message())
                    }
                }
            }

            override fun onFailure(call: Call<AddCarIgnoreModel>, t: Throwable) {
                view?.apply {
                    showMessage(Utils.showFailureMessage(t))
                }
            }

        })
    }

    override fun addToFavorites(car: Car) {
        callAddFavorite = mainApi.addFavorite(car.id)
        callAddFavorite.enqueue(object : Callback<FavoriteCar> {
            override fun onFailure(call: Call<FavoriteCar>, t: Throwable) {
                view?.apply {
                    showMessage(Utils.showFailureMessage(t))
                }
            }

            override fun onResponse(call: Call<FavoriteCar>, response: Response<FavoriteCar>) {
                // Only the HTTP status is checked here; the returned FavoriteCar body is not
                // inspected before the confirmation message is shown.
                if (response.isSuccessful) {
                    view?.apply {
                        showMessage("Добавлено в избранное")
                    }
                } else {
                    view?.apply {
                        showMessage(response.message())
                    }
                }
            }

        })
    }

    override fun removeFromFavorite(car: Car) {
        callRemoveFavorite = mainApi.deleteFavorite(car.id)
        callRemoveFavorite.enqueue(object : Callback<BaseModel> {
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                // The failure is printed to standard output and then shown to the user, and the
                // error cause is built from the throwable separately for each.
                println("Remove favorite failed. ${ErrorCause.createErrorCause(t).getErrorCause(GarledexApp.appContext)}")
                view?.apply {
                    showMessage("Ошибка выполнения запроса. ${ErrorCause.createErrorCause(t).getErrorCause(GarledexApp.appContext)}")
                }
            }

            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                if (response.isSuccessful) {
                    view?.apply {
                        showMessage("Удалено из избранного")
                    }
                } else {
                    view?.apply {
                        // For an unsuccessful response the body is null, so the HTTP status text
                        // is used as a fallback here.
                        showMessage(response.body()?.message ?: response.message())
                    }
                }
            }

        })
    }

    /**
     * Starts a fresh request for the ignored adverts; calling it again replaces the stored call,
     * so an earlier request can no longer be cancelled through this presenter.
     */
    override fun getIgnoreAdvertList() {
        callIgnoreAdvertList = mainApi.getIgnoreAdverts()

        callIgnoreAdvertList?.enqueue(object : Callback<List<Car>> {
            override fun onResponse(call: Call<List<Car>>, response: Response<List<Car>>) {
                // A 2xx response with an empty body takes the else branch and shows the status
                // text instead of the list.
                if (response.isSuccessful && response.body() != null) {
                    view?.apply {
                        showIgnoreAdverts(response.body()!!)
                    }
                } else {
                    view?.apply {
                        showMessage(response.message())
                    }
                }
            }

            override fun onFailure(call: Call<List<Car>>, t: Throwable) {
                view?.apply {
                    showMessage(Utils.showFailureMessage(t))
                }
            }
        })
    }

    override fun getPhotos(id: Int) {
        callPhotoImages = mainApi.getImages(id)
        callPhotoImages.enqueue(object : Callback<List<PhotoModel>> {
            override fun onFailure(call: Call<List<PhotoModel>>, t: Throwable) {
                view?.apply {
                    showMessage(Utils.showFailureMessage(t))
                }
            }

            override fun onResponse(call: Call<List<PhotoModel>>, response: Response<List<PhotoModel>>) {
                // Unlike the list request, the body is passed on without a null check, so
                // showPhotoCars receives whatever Retrofit returned.
                if (response.isSuccessful) {
                    view?.apply {
                        showPhotoCars(response.body())
                    }
                } else {
                    view?.apply {
                        showMessage(response.message())
                    }
                }
            }
        })
    }

    override fun cancelLoadIgnoreAdvertsList() {
        // nothing to cancel until the list has been requested
        if (callIgnoreAdvertList != null) {
            // Retrofit marks a call executed as soon as it is enqueued, so this cancels any list
            // request already started; a cancelled call then reports through onFailure, which
            // shows a message.
            if (callIgnoreAdvertList?.isExecuted!!) {
                callIgnoreAdvertList?.cancel()
            }
        }
    }

    override fun getCarPhone(advertId: Int) {
        callCarPhone = mainApi.getCarPhone(advertId)
        callCarPhone.enqueue(object : Callback<CarPhoneModel> {
            override fun onFailure(call: Call<CarPhoneModel>, t: Throwable) {
                view?.showMessage(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<CarPhoneModel>, response: Response<CarPhoneModel>) {
                // Same pattern as removeIgnoreCar: a success flag in the body decides whether a
                // call is started, and the else branch falls back to the HTTP status text.
                if (response.isSuccessful && response.body()!!.success) {
                    // The phone number comes from the nested data object of the response body and
                    // is handed to the view to start a call.
                    view?.startCall(response.body()!!.data.phone)
                } else {
                    view?.showMessage(response.body()?.message ?: response.message())
                }
            }

        })
    }
}
