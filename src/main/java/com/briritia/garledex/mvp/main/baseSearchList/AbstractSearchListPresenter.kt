/*
 * Shared presenter logic for car search lists. It turns list actions into interactor or Retrofit
 * calls and reports each outcome to the Moxy view state. Those actions are favorites, ignoring an
 * advert, opening a car, photos and the phone number. Most actions run in launchUI and branch on a
 * Result: a failure shows its error, and a response with success false shows the server's message.
 * Refresh commands go through handleRefreshCommand, which forwards them at once or, while
 * lazyRefresh is set, holds the latest one until onFragmentVisibilityChanged(true) releases it.
 * Subclasses supply the interactor and override the open hooks.
 */
package com.briritia.garledex.mvp.main.baseSearchList

import android.net.Uri
import com.briritia.garledex.GarledexApp
import com.briritia.garledex.R
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.extensions.copyToClipboard
import com.briritia.garledex.common.extensions.launchBrowser
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.models.AddCarIgnoreModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.github.kittinunf.result.Result

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import me.pelmetia.errors.showMessage
import me.pelmetia.extension.launchUI

import moxy.MvpPresenter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Generic over the view contract, so subclasses can use a richer view while sharing these actions.
 */
abstract class AbstractSearchListPresenter<T : BaseSearchContract.View> : MvpPresenter<T>() {
    /**
     * Bundles a refresh command's origin and argument so it can be stored and replayed later
     * unchanged.
     */
    class RefreshParam(val sender: Any?, val param: Any?)

    protected abstract var interactor: BaseSearchContract.Interactor
    private lateinit var callAddCarIgnore: Call<AddCarIgnoreModel>
    /**
     * When true, refresh commands are kept in needRefreshFlag instead of being delivered at once.
     */
    protected var lazyRefresh = false
    /**
     * Holds only the most recent pending command, so a second command before release replaces the
     * first.
     */
    private var needRefreshFlag: RefreshParam? = null
    /**
     * When true, images are shown whatever the stored preference says.
     */
    protected var alwaysShowImages = true
    open var fistItemVisible: Boolean = true

    open fun refresh() {
        viewState.showImage(needShowImage())
    }

    /**
     * For example, with alwaysShowImages false the result is whatever the interactor reads from
     * preferences.
     */
    protected fun needShowImage() = if (alwaysShowImages) true else getShowImage()

    open fun onScrollToEnd() {}

    open fun retry() {}

    fun onRefreshCommand(sender: Any?, param: Any?) = handleRefreshCommand(sender, param)

    /**
     * Delivering immediately also clears any held command, so an older one cannot be replayed
     * after a newer one was sent.
     */
    private fun handleRefreshCommand(sender: Any?, param: Any?) {
        if (lazyRefresh) {
            needRefreshFlag = RefreshParam(sender, param)
        } else {
            needRefreshFlag = null
            notifyAboutRefreshCommandDelayed(RefreshParam(sender, param))
        }
    }

    /**
     * Becoming hidden does nothing; only becoming visible replays a held command.
     */
    fun onFragmentVisibilityChanged(visible: Boolean) {
        if (visible) {
            checkAndNotifyAboutDelayedRefresh()
        }
    }

    private fun checkAndNotifyAboutDelayedRefresh() {
        val refreshParam = needRefreshFlag ?: return
        // Cleared before delivery so that a held command is replayed once, even if visibility
        // toggles again.
        needRefreshFlag = null
        notifyAboutRefreshCommandDelayed(refreshParam)
    }

    /**
     * No-op by default; overrides receive both immediate and released commands.
     */
    protected open fun notifyAboutRefreshCommandDelayed(refreshParam: RefreshParam) {}

    open fun addToFavorites(car: Car) {
        launchUI {
            when (val result = interactor.addToFavorites(car).await()) {
                is Result.Success -> {
                    // Compared with true because success may be null, and null counts as failure.
                    if (result.value.success == true) {
                        updateCars()
                        viewState.showMessage(R.string.addedToFavorites)
                    } else {
                        viewState.showMessage(result.value.message
                                ?: "Не удалось добавить в избранное")
                    }
                }

                is Result.Failure -> viewState.showMessage(result.error)
            }
        }
    }

    open fun addCarIgnore(advertId: Int) {
        // A new call is built on every invocation, and the field keeps only the latest one.
        callAddCarIgnore = RetrofitUtils.buildRetrofit(MainApi::class.java, GarledexApp.appContext).addCarIgnore(advertId)
        callAddCarIgnore.enqueue(object : Callback<AddCarIgnoreModel> {
            override fun onFailure(call: Call<AddCarIgnoreModel>, t: Throwable) {
                // Network or parsing failures are turned into a user-facing message by Utils.
                viewState.showMessage(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<AddCarIgnoreModel>, response: Response<AddCarIgnoreModel>) {
                if (response.isSuccessful && response.body()!!.success) {
                    viewState.addCarIgnore()
                } else {
                    // Also reached for non-2xx responses, where body() is normally null, so the
                    // HTTP status message is shown instead.
                    viewState.showMessage(response.body()?.message ?: response.message())
                }
            }

        })
    }

    /**
     * Shared by both favorite success paths; by default it only asks the view to refresh favorite
     * marks.
     */
    open fun updateCars() {
        viewState.updateFavoriteCar()
    }

    fun removeFromFavorite(car: Car) {
        launchUI {
            when (val result = interactor.removeFromFavorites(car).await()) {
                is Result.Success -> {
                    if (result.value.success) {
                        removedFromFavorites(car.id)
                    } else {
                        viewState.showMessage(result.value.message
                                ?: "Не получилось удалить из избранного")
                    }
                }

                is Result.Failure -> viewState.showMessage(result.error)
            }
        }
    }

    /**
     * Runs only after the server confirms removal; an override replaces both the refresh and the
     * message.
     */
    open fun removedFromFavorites(carId: Int) {
        updateCars()
        viewState.showMessage(R.string.removed_from_favorites)
    }

    fun showOnMarket(car: Car) {
        interactor.setCarForSeeOnMarket(car)
        viewState.openMarket()
    }

    fun showDuplicates(car: Car) {
        viewState.showDuplicates(car.id)
    }

    fun openCar(car: Car) {
        // Shown before the coroutine starts and hidden in invokeOnCompletion, so it closes after
        // success, failure or cancellation.
        viewState.showProgressDialog(true, R.string.loading_data)
        launchUI {
            // The click goes through the server's Click endpoint, for example BASE_URL +
            // mobileApi/Click?advertId=42, and the interactor returns the URL to open.
            when (val result = interactor.getRedirectUrl(
                    RetrofitUtils.BASE_URL + "mobileApi/Click?advertId=" + car.id
            ).await()) {
                is Result.Success -> {
                    viewState.launchBrowser(result.value)
                    // The car is marked as clicked in memory only after the browser was launched.
                    car.clicked = true
                }
                is Result.Failure -> viewState.showMessage(result.error)
            }
        }.invokeOnCompletion {
            viewState.showProgressDialog(false, R.string.loading_data)
        }
    }

    @Deprecated("Not in user anymore")
    fun onGetNumberClicked(carId: Int) {
        launchUI {
            viewState.showProgressDialog(true, R.string.getting_phone)
            when (val result = interactor.getNumber(carId).await()) {
                is Result.Success -> if (result.value.success) {
                    viewState.onPhoneLoaded(result.value.phone)
                    viewState.copyToClipboard(result.value.phone)
                } else {
                    // A null message ends the coroutine without any dialog, and the completion
                    // handler still hides the progress.
                    viewState.showErrorDialogMessage(result.value.message ?: return@launchUI)
                }
                is Result.Failure -> viewState.showMessage(result.error)
            }
        }.invokeOnCompletion {
            viewState.showProgressDialog(false, R.string.getting_phone)
        }
    }

    fun getShowImage() = interactor.getShowImageFromPreferences()

    fun editAdvert(car: Car) {
    }

    fun showPriceChangingGraph(car: Car) {
        viewState.showPriceChangingGraph(car.id)
    }

    fun showPhotos(car: Car) {
        launchUI {
            // getPhotosSync is a blocking call, so it runs via GlobalScope's default dispatcher,
            // and Result.of turns a thrown Exception into a Failure.
            when (val result = GlobalScope.async {
                Result.of<List<Uri>, Exception> { interactor.getPhotosSync(car.id) }
            }.await()) {
                is Result.Success -> viewState.showPhotos(result.value)
                is Result.Failure -> viewState.showMessage(result.error)
            }
        }
    }

    fun getCarPhone(id: Int) {
        launchUI {
            when (val result = interactor.getCarPhone(id).await()) {
                is Result.Success -> if (result.value.success) {
                    // On success the phone number sits inside data and is handed to the view to
                    // start a call.
                    viewState.startCall(result.value.data.phone)
                } else {
                    viewState.showMessage(result.value.message)
                }
                is Result.Failure -> viewState.showMessage(result.error)
            }
        }
    }
}
