/*
 * Defines the MVP contract for the image picker: the view supplies upload parts, gallery, tag and
 * photo ids, and it receives the photo list, errors and the move to the next angle.
 */
package com.briritia.garledex.mvp.main.image_picker_activity

import com.briritia.garledex.data.filters.models.GalleryImageRes
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

import okhttp3.MultipartBody

interface ImagePickerContract {

    interface View : BaseView {
        fun getPhotosList(): List<MultipartBody.Part>

        fun getPhotoGalleryId(): Int

        fun setAllPhotosList(body: List<GalleryImageRes>)

        fun getTagId(): Int?

        fun showError(message: String)

        fun nextAngle()

        fun getPhotoId(): Int

    }

    /**
     * The presenter fetches all photos and either sends a new photo or replaces an existing one.
     */
    interface Presenter : BasePresenter<View> {
        fun sendPhoto()

        fun getAllPhotos()

        fun replacePhoto()

    }
}
