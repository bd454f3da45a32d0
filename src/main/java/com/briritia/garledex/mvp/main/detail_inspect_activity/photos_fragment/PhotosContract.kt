/*
 * Declares the view–presenter pairing for a photo screen. The View exposes ids and a list of
 * multipart parts, and receives results through showPhotos, showError and refreshAdapter, while
 * the Presenter offers fetch, send, replace and delete actions.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.photos_fragment

import com.briritia.garledex.data.filters.models.GalleryImageRes
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView
import okhttp3.MultipartBody

interface PhotosContract {
    interface View  : BaseView {
        fun showPhotos(body: List<GalleryImageRes>)
        fun showError(message: String)
        fun getEvaluateId() : Int
        /**
         * The only id getter that may return null.
         */
        fun getTagId() : Int?
        fun getPhotoId(): Int
        fun getPhotoGalleryId(): Int
        fun refreshAdapter()
        fun getPhotosList(): MutableList<MultipartBody.Part>
    }

    interface Presenter : BasePresenter<View> {
        fun getPhotos()
        fun sendPhoto()
        fun replacePhoto()
        fun deletePhoto()
    }
}
