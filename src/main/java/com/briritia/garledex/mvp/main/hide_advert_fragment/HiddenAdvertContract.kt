/*
 * Defines the contract between the hidden-adverts screen and its presenter. The Presenter loads
 * the ignored adverts or cancels that load, removes one, fetches a phone number or photos, and
 * changes favorites. The View shows the list, calls, messages and photos.
 */
package com.briritia.garledex.mvp.main.hide_advert_fragment

import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.PhotoModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface HiddenAdvertContract {
    interface View : BaseView {
        fun showIgnoreAdverts(info: List<Car>)
        fun startCall(phone: String)
        fun showMessage(message: String)
        fun removeIgnoreCar()
        fun showPhotoCars(body: List<PhotoModel>?)
    }

    interface Presenter : BasePresenter<View> {
        fun getIgnoreAdvertList()
        fun cancelLoadIgnoreAdvertsList()
        fun removeIgnoreCar(id: Int)
        fun getCarPhone(advertId: Int)
        fun getPhotos(id: Int)
        fun removeFromFavorite(car: Car)
        fun addToFavorites(car: Car)
    }
}
