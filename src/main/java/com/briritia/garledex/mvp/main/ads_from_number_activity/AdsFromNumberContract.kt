/*
 * Declares the contract for a screen listing adverts tied to one phone number. The presenter
 * requests data from the server, and the view renders cars, photos, a phone call or an error
 * message.
 */
package com.briritia.garledex.mvp.main.ads_from_number_activity

import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.PhotoModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface AdsFromNumberContract {

    interface View : BaseView {

        /**
         * Read by the presenter when it fetches the list; minId may be null and is sent as it is.
         */
        val carId: Int

        val minId: Int?

        fun showCarList(carsList : List<Car>)

        /**
         * Called only after the server confirms the ignore request.
         */
        fun addCarIgnore()

        fun showPhotoCars(body: List<PhotoModel>?)

        fun startCall(phone: String)

        /**
         * Called after a favourite is added or removed so the list shows its new state.
         */
        fun reload()

        fun showError(message: String)
    }

    interface Presenter : BasePresenter<View> {

        fun getAdsFromNumber()

        fun addCarIgnore(advertId: Int)

        fun getPhotos(id: Int)

        fun addToFavorites(car: Car)

        fun removeFromFavorite(car: Car)

        fun getCarPhone(advertId: Int)
    }
}
