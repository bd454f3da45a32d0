package com.briritia.garledex.mvp.main.add_car_fragment

import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.FilterDicitinaryResponseData
import com.briritia.garledex.data.models.GalleryModel
import com.briritia.garledex.data.models.GenerationModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView
import okhttp3.MultipartBody

/**
 * Contract for the advert form. The View exposes field values and photo parts, and the Presenter
 * loads filters, user info and generations, uploads photos and saves the advert.
 */
interface AddCarContract {
    interface View : BaseView {
        val markId: Int
        val modelId: Int
        val engine: Int
        val bodyType: Int
        /**
         * generationId and advertId are the only nullable Int fields. The other Int fields always
         * have a value.
         */
        val generationId: Int?
        val drive: Int
        val year: Int
        val transmission: Int
        val mileage: Int
        val ownersCount: Int
        val price: Int
        val color: Int
        val regionId: Int
        val imageId: Int
        val description: String?
        val sellerName: String?
        val settlementId: Int
        val volume: Float
        val regionsId: List<Int>
        val power: Int
        /**
         * Photos are handed over as ready multipart parts, so the View builds the upload body.
         */
        val carPhotos: List<MultipartBody.Part>
        val phone: String?
        val isRight: Boolean
        val isBroked: Boolean
        val galleryId: Int
        val advertId: Int?
        val imageUrl: String?

        fun showGalleryId(id: Int)
        fun showGenerationList(generationList: List<GenerationModel>)
        fun publishAdvert(): Boolean
        fun advertIsSended()
        fun showToast(message: String)
        fun setFilterInfo(body: FilterDicitinaryResponseData)
        fun showUserInfo(userInfo: UserInfoResponseModel)
        fun removePhoto()

        fun sendGallery(body: GalleryModel)

        fun hideProgress()
    }

    /**
     * Most requests have a matching cancel method to stop them while running. getGenerations has
     * none.
     */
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
