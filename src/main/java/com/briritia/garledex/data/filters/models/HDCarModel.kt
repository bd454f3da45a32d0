/*
 * Gson-mapped car entry with an optional id, a name and a checked flag. It is Parcelable, so the
 * parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.briritia.garledex.data.filters.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HDCarModel(
    @SerializedName("id")
    val Id: Int?,

    @SerializedName("name")
    val Name: String,

    @SerializedName("Checked")
    var isChecked: Boolean
) : Parcelable {
    /**
     * For example, the ints 1 and 42 give Id 42, while a leading 0 gives a null Id and no id value
     * is read.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    /**
     * The display text is the name alone.
     */
    override fun toString() = Name

    // A nullable id is written as a presence flag followed by the value
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        val n = Id

        if (n !== null) {
            writeInt(1)
            writeInt(n)
        } else {
            writeInt(0)
        }

        writeString(Name)
        // The Boolean is stored as 1 or 0, which the constructor's != 0 check turns back into true
        // or false.
        writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<HDCarModel> {

        override fun createFromParcel(source: Parcel) = HDCarModel(source)
        override fun newArray(size: Int) = arrayOfNulls<HDCarModel>(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<HDCarModel> = Creator()
    }
}
