/*
 * Defines how the below-market car table screen and its presenter talk to each other. The view
 * supplies the query inputs (paging id, sort, period, own-adverts flag, diff checkbox state) and
 * renders results and messages. The presenter turns each user action into one server request and
 * reports back only through these view methods.
 */
package com.briritia.garledex.mvp.main.below_market_fragment

import com.briritia.garledex.api.filters.enums.CarTableSort
import com.briritia.garledex.api.filters.enums.CarTableTimePeriod
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.PhotoModel
import com.briritia.garledex.data.models.AdvertModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface BelowMarketContract {

    interface View : BaseView {

        /**
         * Paging anchor that the presenter sends with every table request; it may be null when no
         * view is attached.
         */
        fun getMinId(): Int

        fun getSort(): CarTableSort?

        fun getPeriod(): CarTableTimePeriod?

        fun isMyAdvert(): Boolean

        /**
         * Current checkbox state, read by setDiffMode as the value to send.
         */
        fun isDiffPercentIsChecked(): Boolean

        fun showCarsList(body: List<Car>?)

        fun showPhotoCars(body: List<PhotoModel>?, )

        fun showUserInfo(userInfo: UserInfoResponseModel)

        fun showAddCarFragment(body: AdvertModel)

        fun addCarIgnore()

        /**
         * Called after a favorite or diff-mode change succeeds, so the screen can refresh.
         */
        fun reload()

        fun startCall(phone: String)

        fun showAd(body: String)

        fun showErrorMessage(error: String)

        fun showMessage(messageRes: Int)

        fun showMessage(message: String)
    }

    interface Presenter : BasePresenter<View> {

        fun getCars()

        fun getPhotos(id: Int)

        fun getUserInfo()

        fun addToFavorites(car: Car)

        fun removeFromFavorite(car: Car)

        fun editAdvert(car: Car)

        fun addCarIgnore(advertId: Int)

        fun setDiffMode()

        fun getCarPhone(advertId: Int)

        fun getRedirectUrl(carId: Int)
    }

}
