/*
 * Runs the inspection's photos page as the View of PhotosContract. A slot's position in its grid
 * maps to a gallery tag: 101 plus the position for exterior slots and 201 plus the position for
 * interior slots. The fragment keeps the tag, photo id and Uri of the current operation in fields
 * that the presenter reads back through the getters. A pick from the gallery or from the
 * ImagePickerActivity camera screen returns to onActivityResult. That method calls replacePhoto
 * when galleryPhotos already holds that tag and sendPhoto otherwise. showPhotos stores the
 * presenter's list and splits it by tag range into the two adapters, and onResume reloads the list
 * every time the page shows.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.photos_fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.views.photos.PhotosDialogFragment
import com.briritia.garledex.data.filters.models.EvaluateInspectionInfoRes
import com.briritia.garledex.data.filters.models.GalleryImageRes
import com.briritia.garledex.data.models.DocPhotosModel
import com.briritia.garledex.mvp.main.image_picker_activity.ImagePickerActivity

import kotlinx.android.synthetic.main.fragment_photos.view.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.visible

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.jetbrains.anko.toast

/**
 * Photos page of the inspection: one slot per exterior angle (tags 101..114) and per interior
 * angle (tags 201..207) of the evaluation's photo gallery. A slot is filled from the in-app camera
 * or the gallery; a filled slot opens the photo viewer, which can replace it.
 */
class PhotosFragment : Fragment(R.layout.fragment_photos), PhotosContract.View,
    ExteriorPhotosAdapter.OnPhotoItemClickListener {

    private val presenter = PhotosPresenter()
    private val exteriorAdapter = ExteriorPhotosAdapter()
    private val interiorAdapter = InteriorPhotosAdapter()
    /**
     * Filled from the arguments in onViewCreated; the getters that read it throw if called before
     * that.
     */
    private lateinit var evaluateInfo: EvaluateInspectionInfoRes
    private var isEditDisabled = false
    /**
     * Set on each slot click, and read by slotTag and by the camera request, so it has to be set
     * before either runs.
     */
    private var isExteriorClick = true
    /**
     * The last list from showPhotos; findPhoto searches it to tell a replacement from a new photo.
     */
    private var galleryPhotos: List<GalleryImageRes> = emptyList()
    /**
     * Tag of the slot being filled: set by getImageFromGallery, or taken from the camera result's
     * tagId extra, which becomes -1 when missing.
     */
    private var tagId: Int? = null
    /**
     * Id of the photo a replacement overwrites, set in onActivityResult just before replacePhoto.
     */
    private var photoId = -1
    /**
     * The picked image, read by getPhotosList when the presenter builds the upload.
     */
    private var photoUri: Uri? = null

    companion object {
        const val CAMERA_REQUEST = 10
        const val GALLERY_REQUEST = 11

        /**
         * EvaluateInspectionInfoRes is stored as a Serializable and cast back in onViewCreated.
         */
        fun newInstance(evaluateInfo: EvaluateInspectionInfoRes, isEditDisabled: Boolean): PhotosFragment {
            val args = Bundle()
            args.putSerializable("evaluateInfo", evaluateInfo)
            args.putBoolean("isEditDisabled", isEditDisabled)
            val fragment = PhotosFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        evaluateInfo = requireArguments().getSerializable("evaluateInfo") as EvaluateInspectionInfoRes
        isEditDisabled = requireArguments().getBoolean("isEditDisabled")
        presenter.attachView(this)

        view.recyclerViewExterior.layoutManager = GridLayoutManager(context, 2)
        view.recyclerViewExterior.adapter = exteriorAdapter
        view.recyclerViewExterior.isNestedScrollingEnabled = false
        exteriorAdapter.setOnItemClickListener(this)

        view.recyclerViewInterior.layoutManager = GridLayoutManager(context, 2)
        view.recyclerViewInterior.adapter = interiorAdapter
        view.recyclerViewInterior.isNestedScrollingEnabled = false
        // The interior listener differs only in passing false, so onPhotoClick maps its positions
        // into the 201 range.
        interiorAdapter.setOnItemClickListener(object : InteriorPhotosAdapter.OnPhotoItemClickListener {
            override fun onPhotoItemClick(imageId: Int, position: Int, hasPhoto: Boolean, uriPhoto: List<Uri>,
                                          titleList: ArrayList<String>, photoTitle: String, positionsList: ArrayList<Int>) {
                onPhotoClick(false, imageId, position, hasPhoto, uriPhoto, titleList, photoTitle, positionsList)
            }
        })

        view.backButton.setOnClickListener { requireActivity().onBackPressed() }
    }

    /**
     * Fires on every return to the page, including the way back from the camera and gallery
     * screens.
     */
    override fun onResume() {
        super.onResume()
        // Also picks up the shots the camera screen uploaded itself with "next".
        requireView().layout_progress.visible()
        presenter.getPhotos()
    }

    override fun onPhotoItemClick(imageId: Int, position: Int, hasPhoto: Boolean, uriPhoto: List<Uri>,
                                  titleList: ArrayList<String>, photoTitle: String, positionsList: ArrayList<Int>) {
        onPhotoClick(true, imageId, position, hasPhoto, uriPhoto, titleList, photoTitle, positionsList)
    }

    /**
     * Shared by both grids. The flag is stored first because slotTag and the camera request read
     * it. A filled slot opens the viewer, which allows edits only when editing is on. An empty
     * slot is refused when editing is off; otherwise the user chooses camera or gallery.
     */
    private fun onPhotoClick(isExterior: Boolean, imageId: Int, position: Int, hasPhoto: Boolean, uriPhoto: List<Uri>,
                             titleList: ArrayList<String>, photoTitle: String, positionsList: ArrayList<Int>) {
        isExteriorClick = isExterior
        if (hasPhoto) {
            PhotosDialogFragment.getInstance(uriPhoto, !isEditDisabled, position, titleList, isExterior, positionsList)
                .show(childFragmentManager, PhotosDialogFragment::class.java.simpleName)
        } else if (isEditDisabled) {
            activity?.toast(getString(R.string.disable_change_data))
        } else {
            // Line breaks in the slot title are dropped for the dialog and the camera screen; item
            // 0 is the camera, any other index the gallery.
            AlertDialog.Builder(requireContext())
                .setTitle(photoTitle.replace("\n", ""))
                .setItems(arrayOf<CharSequence>("Камера", "Галерея")) { _, i ->
                    if (i == 0) getImageFromCamera(position, photoTitle.replace("\n", ""))
                    else getImageFromGallery(position)
                }
                .create().show()
        }
    }

    /**
     * position is the slot index within the clicked list (exterior or interior).
     */
    fun getImageFromCamera(position: Int, title: String) {
        // The camera screen receives the slot position as requestCode, the gallery id, and whether
        // the slot already has a photo; e.g. exterior position 3 looks up tag 104. Its result
        // carries the slot tag back as tagId.
        startActivityForResult(
            Intent(requireContext(), ImagePickerActivity::class.java)
                .putExtra("IMAGE_PICKER_TITLE", title)
                .putExtra("isExteriorClick", isExteriorClick)
                .putExtra("requestCode", position)
                .putExtra("isHasPhoto", findPhoto(slotTag(position)) != null)
                .putExtra("photoGalleryId", evaluateInfo.photoGalleryId),
            CAMERA_REQUEST
        )
    }

    fun getImageFromGallery(position: Int) {
        // The gallery result carries no slot, so the tag is kept here for onActivityResult.
        tagId = slotTag(position)
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, GALLERY_REQUEST)
    }

    /**
     * Position 0 maps to 101 or 201, so exterior positions 0..13 give 101..114 and interior
     * positions 0..6 give 201..207, the ranges showPhotos keeps.
     */
    private fun slotTag(position: Int) = (if (isExteriorClick) 101 else 201) + position

    /**
     * First gallery photo whose intValue equals the tag; a null tag matches only a photo whose
     * intValue is null.
     */
    private fun findPhoto(tag: Int?) = galleryPhotos.firstOrNull { it.intValue == tag }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or one without a data Uri changes nothing; both camera and gallery
        // deliver the image as the result's data Uri.
        if (resultCode != Activity.RESULT_OK || data?.data == null) return
        photoUri = data.data
        if (requestCode == CAMERA_REQUEST) {
            // The camera screen sends the tag back in its result; for the gallery it was already
            // set in getImageFromGallery.
            tagId = data.getIntExtra("tagId", -1)
        }
        // A slot that already has a photo gets it replaced, an empty one gets a new photo.
        val existing = findPhoto(tagId)
        requireView().layout_progress.visible()
        if (existing != null) {
            // The existing photo's id is what replacePhoto reads through getPhotoId.
            photoId = existing.id
            presenter.replacePhoto()
        } else {
            presenter.sendPhoto()
        }
    }

    /**
     * Photos with no tag, or with a tag outside 101..114 and 201..207, stay out of both grids but
     * remain in galleryPhotos for findPhoto.
     */
    override fun showPhotos(body: List<GalleryImageRes>) {
        requireView().layout_progress.gone()
        galleryPhotos = body
        val exterior = arrayListOf<DocPhotosModel>()
        val interior = arrayListOf<DocPhotosModel>()
        body.forEach {
            val tag = it.intValue ?: return@forEach
            when (tag) {
                in 101..114 -> exterior.add(DocPhotosModel(it.id, Uri.parse(it.name), "", tag))
                in 201..207 -> interior.add(DocPhotosModel(it.id, Uri.parse(it.name), "", tag))
            }
        }
        exteriorAdapter.setData(exterior)
        interiorAdapter.setData(interior)
    }

    override fun showError(message: String) {
        view?.layout_progress?.gone()
        activity?.toast(message)
    }

    /**
     * These getters are how the presenter reads its inputs; both evaluation ids come from the
     * arguments.
     */
    override fun getEvaluateId(): Int = evaluateInfo.evaluateId

    override fun getTagId(): Int? = tagId

    override fun getPhotoId(): Int = photoId

    override fun getPhotoGalleryId(): Int = evaluateInfo.photoGalleryId

    /**
     * Reloads the whole gallery, which ends in showPhotos.
     */
    override fun refreshAdapter() {
        presenter.getPhotos()
    }

    override fun getPhotosList(): MutableList<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()
        photoUri?.let { uri ->
            val bytes = requireContext().contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            parts.add(
                MultipartBody.Part.createFormData(
                    "images", Utils.getFileName(uri, requireActivity()),
                    bytes.toRequestBody("image/*".toMediaTypeOrNull())
                )
            )
        }
        return parts
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }
}
