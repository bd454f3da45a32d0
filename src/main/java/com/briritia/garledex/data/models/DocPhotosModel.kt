/*
 * Describes a document photo by id, image Uri, description and list position, and flattens it into
 * a Parcel; the Parcel constructor reads the fields back in the order writeToParcel writes them.
 */
package com.briritia.garledex.data.models

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class DocPhotosModel(
        var id: Int,
        var image: Uri,
        var description: String,
        var position: Int
):Parcelable{
        /**
         * Reads id, Uri, description, then position; the !! throws on a null Uri, and a null
         * description comes back as the text "null" via toString.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readParcelable<Uri>(Bitmap::class.java.classLoader)!!,
                parcel.readString().toString(),
                parcel.readInt()) {
        }

        // Position defaults to -1 when not given
        constructor(id: Int, image: Uri, description: String) : this(id, image, description, -1)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeParcelable(image, flags)
                parcel.writeString(description)
                parcel.writeInt(position)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Companion named CREATOR, as Parcelable requires, delegating to the Parcel constructor.
         */
        companion object CREATOR : Parcelable.Creator<DocPhotosModel> {
                override fun createFromParcel(parcel: Parcel): DocPhotosModel {
                        return DocPhotosModel(parcel)
                }

                override fun newArray(size: Int): Array<DocPhotosModel?> {
                        return arrayOfNulls(size)
                }
        }
}
