/*
 * Shows one photo, given as a Uri, in a zoomable image view built from the item_photo layout.
 * newInstance wraps the Uri in the Parcelable ImageParam and stores it in the arguments bundle.
 * The lazy image property reads it back on first use, and onViewCreated hands its Uri to Glide,
 * which loads it into the view.
 */
package com.briritia.garledex.common.views.photos

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import com.briritia.garledex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jsibbold.zoomage.ZoomageView

class PhotoItemFragment : Fragment(R.layout.item_photo) {

    /**
     * Parcelable holder for the Uri: writeToParcel writes it as a nested Parcelable, and
     * createFromParcel reads it back with this class's class loader.
     */
    class ImageParam(val uri: Uri) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(uri, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ImageParam> {
                override fun createFromParcel(source: Parcel) =
                        ImageParam(source.readParcelable(ImageParam::class.java.classLoader))

                override fun newArray(size: Int) = arrayOfNulls<ImageParam>(size)
            }
        }
    }

    /**
     * Throws if the fragment has no arguments or no IMAGE entry, so instances must come from
     * newInstance.
     */
    private val image by lazy {
        arguments!!.getParcelable<ImageParam>(IMAGE)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With disk and memory caching both off, the image is loaded again each time the view is
        // created.
        Glide.with(this.requireContext())
            .load(image.uri)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(requireView().findViewById<ZoomageView>(R.id.imageIV))
    }

    companion object {
        private const val IMAGE = "IMAGE"

        fun newInstance(image: Uri): PhotoItemFragment {
            val fragment = PhotoItemFragment()
            val args = Bundle()
            args.putParcelable(IMAGE, ImageParam(image))
            fragment.arguments = args
            return fragment
        }
    }

}
