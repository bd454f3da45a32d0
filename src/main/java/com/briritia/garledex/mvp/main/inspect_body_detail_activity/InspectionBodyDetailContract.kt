/*
 * Defines the MVP contract for inspecting one body part. The view exposes ids, damage flags, paint
 * and tread values, a comment and photo parts for the presenter to read. It also takes back
 * results and errors. The presenter side covers sending and fetching damages, uploading and
 * fetching photos, and deleting an image.
 */
package com.briritia.garledex.mvp.main.inspect_body_detail_activity

import com.briritia.garledex.data.filters.models.BodyDamageModel
import com.briritia.garledex.data.filters.models.GalleryImageRes
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView
import okhttp3.MultipartBody

interface InspectionBodyDetailContract {

    interface View : BaseView {
        fun showError(message: String)
        fun startNextScreen()
        fun hideLoading()
        fun showBodyDamages(info: BodyDamageModel)

        val evaluateId: Int
        val galleryId: Int
        val imageId: Int
        val isReplaced: Boolean
        val isRepairVisible: Boolean
        val isMissing: Boolean
        val isHasFissure: Boolean
        val isWithoutPaint: Boolean
        val carPartId: Int
        val isHasDent: Boolean
        val isHasRubbing: Boolean
        val isHasScratch: Boolean
        val isHasCorrosion: Boolean
        val isHasChips: Boolean
        /**
         * Nullable, so an absent paint range is allowed where the other fields require a value.
         */
        val paintFrom: Int?
        val paintTo: Int?
        val treadDepth: Int?
        val treadState: Int?
        val comment: String
        /**
         * Already built as OkHttp multipart parts, ready for the presenter to upload.
         */
        val damagesPhotoList: List<MultipartBody.Part>

        /**
         * Receives the gallery image list that getBodyDamagePhotos fetches.
         */
        fun showGalleryPhotos(body: List<GalleryImageRes>)
    }

    interface Presenter : BasePresenter<View> {
        fun sendBodyDamages()
        fun sendBodyDamagesPhotos()
        fun getBodyDamages()
        fun deleteImage()
        fun getBodyDamagePhotos()
    }

}
