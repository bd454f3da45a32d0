/*
 * Declares the MVP contract for the screen that builds and saves a car advert. The View supplies
 * every form field, the photo parts for upload and the seller details, and receives results
 * through its show and set callbacks. Six Presenter requests each have a matching cancel method:
 * filter, user info, save, image upload, image removal and gallery id. getGenerations is the only
 * request without one.
 */
package com.briritia.garledex.mvp.main.add_car_fragment

import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.FilterDicitinaryResponseData
import com.briritia.garledex.data.models.GalleryModel
import com.briritia.garledex.data.models.GenerationModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView
import okhttp3.MultipartBody

interface AddCarContract {
    interface View : BaseView {
        fun getMarkId(): Int
        fun getModelId(): Int
        fun getEngine(): Int
        fun getBodyType(): Int
        /**
         * Only this getter and getAdvertId are nullable, so every other field must always return a
         * value.
         */
        fun getGenerationId(): Int?
        fun getDrive(): Int
        fun getYear(): Int
        fun getTransmission(): Int
        fun getMileage(): Int
        fun getOwnersCount(): Int
        fun getPrice(): Int
        fun getColor(): Int
        fun getRegionId(): Int
        fun getImageId(): Int
        fun getDescription(): String
        fun getSellerName(): String
        fun getSettlementId(): Int
        fun getVolume(): Float
        /**
         * Exists alongside the single getRegionId, so the form supplies both one region id and a
         * list of them.
         */
        fun getRegionsId(): List<Int>
        fun getPower(): Int
        /**
         * The photos come back already wrapped as OkHttp multipart parts, ready for a multipart
         * request body.
         */
        fun getCarPhotos(): List<MultipartBody.Part>
        fun getPhone(): String
        fun isRight(): Boolean
        fun isBroked(): Boolean
        fun getGalleryId(): Int
        fun getAdvertId(): Int?
        fun getImageUrl(): String

        fun showGalleryId(id: Int)
        fun showGenerationList(generationList: List<GenerationModel>)
        /**
         * Returns a Boolean, so the presenter uses it as a query about the form rather than as an
         * action.
         */
        fun publishAdvert(): Boolean
        fun advertIsSended()
        fun showToast(message: String)
        fun setFilterInfo(body: FilterDicitinaryResponseData?)
        fun showUserInfo(userInfo: UserInfoResponseModel)
        fun removePhoto()

        /**
         * The gallery may arrive as null, and implementations must handle that case.
         */
        fun sendGallery(body: GalleryModel?)

        fun hideProgress()
    }

    interface Presenter : BasePresenter<View> {
        fun getFilter()
        fun getUserInfo()
        fun saveAdvert()
        fun cancelGetUserInfo()
        fun cancelSaveAdvert()
        fun uploadCarImages()
        fun removeCarImage()
        fun cancelUploadCarImages()
        fun getGalleryId()
        fun cancelGetGalleryId()
        fun cancelRemoveCarImage()
        fun cancelGetFilter()
        fun getGenerations()
    }
}
