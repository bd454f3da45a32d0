/*
 * Shows a list of photo Uris as a full-screen, swipeable dialog gallery, with one
 * PhotoItemFragment per page held by a ViewPagerAdapter on the child fragment manager. getInstance
 * stores the Uris, wrapped in Param, and optional settings in the arguments, and onViewCreated
 * reads them back, builds the pages and wires the page listener and buttons. In plain mode the
 * bottom text shows the one-based page index and the photo count. When showAddButtons is set, a
 * title from titleList is shown instead, and currentPosition follows positionList; the camera and
 * gallery buttons then pass it to the parent PhotosFragment and dismiss the dialog.
 */
package com.briritia.garledex.common.views.photos

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.briritia.garledex.R
import com.briritia.garledex.common.AnalyticsEvent
import com.briritia.garledex.mvp.main.ViewPagerAdapter
import com.briritia.garledex.mvp.main.detail_inspect_activity.photos_fragment.PhotosFragment
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visibleOrGone

class PhotosDialogFragment : DialogFragment() {

    lateinit var adapter: ViewPagerAdapter
    private lateinit var photos: List<Uri>
    /**
     * In add-button mode this holds the selected page's stored position minus its offset, which
     * the camera and gallery buttons pass on.
     */
    private var currentPosition = 0
    private var isExteriorClick = false
    /**
     * Only the second getInstance fills these lists. In add-button mode they are indexed by page,
     * so each needs at least as many entries as there are photos.
     */
    private lateinit var positionList: ArrayList<Int>
    private lateinit var titleList: ArrayList<String>

    /**
     * Writes the count first and then each Uri, and createFromParcel reads them back in the same
     * order; an empty list writes only a zero.
     */
    private class Param(val images: List<Uri>) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(images.size)
            images.forEach { dest.writeParcelable(it, flags) }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Param> {
                override fun createFromParcel(source: Parcel): Param {
                    val size = source.readInt()
                    val temp = ArrayList<Uri>(size)
                    repeat(size) {
                        temp.add(source.readParcelable(Param::class.java.classLoader))
                    }
                    return Param(temp)
                }

                override fun newArray(size: Int) = arrayOfNulls<Param>(size)
            }
        }
    }

    /**
     * Throws when the arguments or the IMAGES entry are missing, so instances must come from a
     * getInstance method.
     */
    private val imagesParam by lazy {
        arguments!!.getParcelable<Param>(IMAGES)!!
    }

    /**
     * Looked up on every access, so it can only be used while the view exists.
     */
    private val viewPaget get() = requireView().findViewById<ViewPager>(R.id.photosViewPager)

    companion object {
        private const val IMAGES = "IMAGES"

        fun getInstance(images: List<Uri>): PhotosDialogFragment {
            val fragment = PhotosDialogFragment()
            val args = Bundle()
            args.putParcelable(IMAGES, Param(images))
            fragment.arguments = args
            return fragment
        }

        // Adds the settings for add-button mode; these keys must match the ones read in
        // onViewCreated.
        fun getInstance(
            images: List<Uri>,
            showAddButtons: Boolean,
            currentPosition: Int,
            titleList: ArrayList<String>,
            isExteriorClick: Boolean,
            positionsList: ArrayList<Int>
        ): PhotosDialogFragment {
            val fragment = PhotosDialogFragment()
            val args = Bundle()
            args.putParcelable(IMAGES, Param(images))
            args.putStringArrayList("titleList", titleList)
            args.putBoolean("showAddButtons", showAddButtons)
            args.putIntegerArrayList("positionsList", positionsList)
            args.putInt("currentPosition", currentPosition)
            args.putBoolean("isExteriorClick", isExteriorClick)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.dialog_photos_gallery, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter on the child fragment manager is built each time the view is created, so
        // the pages belong to this dialog.
        adapter = ViewPagerAdapter(childFragmentManager)

        photos = imagesParam.images
        arguments?.getStringArrayList("titleList")?.let { titleList = it }
        arguments?.getIntegerArrayList("positionsList")?.let { positionList = it }
        // getBoolean and getInt return false and 0 for absent keys, so these let blocks always
        // run; after the first getInstance the fields keep their defaults.
        arguments?.getBoolean("isExteriorClick")?.let { isExteriorClick = it }
        arguments?.getInt("currentPosition")?.let { currentPosition = it }
        var showAddButtons = false
        // Read with get and a cast: a missing key leaves false, but a non-Boolean value under this
        // key would throw.
        arguments?.get("showAddButtons")?.let { showAddButtons = it as Boolean }
        val button1 = requireView().findViewById<ConstraintLayout>(R.id.layout_add_photo)
        val textView = requireView().findViewById<TextView>(R.id.bottomTextView)



        // One page per Uri, in list order, so a page index equals its index in photos.
        photos.forEach {
            val fragment = PhotoItemFragment.newInstance(it)
            adapter.addFragment(fragment, "")
        }

        viewPaget.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                AnalyticsEvent.sendEvent("search_car_swipe_photo")

                onCurrentPageChanged(position)

                if(!showAddButtons)
                    onCurrentPageChanged(position)
                else{
                    // For example, an exterior entry of 104 in positionList gives a
                    // currentPosition of 3.
                    setBottomText(titleList[position])
                    // stored positions are offset by 101 for exterior photos and by 201 otherwise
                    currentPosition = if(isExteriorClick) (positionList[position] - 101) else (positionList[position] - 201)
                }
            }

        })

        // Only one of the add-photo panel and the index text is visible at a time.
        button1.visibleOrGone(showAddButtons)
        textView.visibleOrGone(!showAddButtons)

        // The cast needs the dialog to be shown from a PhotosFragment's child fragment manager.
        // The current title from tv_title is passed along with the position.
        requireView().findViewById<View>(R.id.btn_camera).setOnClickListener {
            (parentFragment as PhotosFragment).getImageFromCamera(currentPosition, requireView().findViewById<TextView>(R.id.tv_title).text.toString())
            dismiss()
        }
        requireView().findViewById<View>(R.id.btn_gallery).setOnClickListener {
            (parentFragment as PhotosFragment).getImageFromGallery(currentPosition)
            dismiss()
        }

        // The adapter is attached only after every page is added and the listener is set.
        viewPaget.adapter = adapter

        setBottomText(photos.size, viewPaget.currentItem)

        if(showAddButtons)
            // Turns currentPosition back into a page index by adding the offset and finding that
            // value in positionList; with currentPosition 3 and an exterior click it looks for the
            // entry 104.
            viewPaget.currentItem = if(isExteriorClick) positionList.indexOf(positionList.find { it == currentPosition + 101 }) else positionList.indexOf(positionList.find { it == currentPosition +201 })

        // Sets the bottom text again for the page now selected, since the line above may have
        // moved it.
        if(!showAddButtons) setBottomText(photos.size, viewPaget.currentItem)
        else setBottomText(titleList[viewPaget.currentItem])

        requireView().findViewById<View>(R.id.closeBT).onClick {
            close()
        }
    }

    private fun close() {
        // Allowing state loss lets the close button work even after the host has saved its state.
        dismissAllowingStateLoss()
    }

    private fun onCurrentPageChanged(index: Int) {
        setBottomText(photos.size, index)
    }

    /**
     * Page numbers are shown one-based: index 0 out of 5 photos passes "1" and "5" to photo_index.
     */
    private fun setBottomText(listSize: Int, current: Int) {
        val text = getString(R.string.photo_index, (current + 1).toString(), listSize.toString())
        requireView().findViewById<TextView>(R.id.bottomTextView).text = text
    }

    private fun setBottomText(title: String) {
        requireView().findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * Done in onResume, once the dialog window exists, so the dialog fills the screen and the
     * window behind the layout is transparent.
     */
    override fun onResume() {
        super.onResume()
        dialog!!.window!!.attributes = dialog!!.window!!.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Moves forward with animation only when a next page exists; on the last page nothing happens.
     */
    private fun next() {
        val newIndex = viewPaget.currentItem + 1
        if (newIndex < photos.size) {
            viewPaget.setCurrentItem(newIndex, true)
            viewPaget.setCurrentItem(newIndex, true)
        }
    }

    /**
     * Moves back with animation only when a previous page exists; on the first page nothing
     * happens.
     */
    private fun back() {
        val newIndex = viewPaget.currentItem - 1
        if (newIndex >= 0) {
            viewPaget.setCurrentItem(newIndex, true)
            viewPaget.setCurrentItem(newIndex, true)
        }
    }

}
