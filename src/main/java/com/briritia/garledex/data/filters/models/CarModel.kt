/*
 * Holds one car model entry that Gson maps from JSON and that Android can pass as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order: id presence flag, id if
 * present, name, then checked as 0 or 1.
 */
package com.briritia.garledex.data.filters.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CarModel(
    @SerializedName("Id") val id: Int?,
    @SerializedName("Name") val name: String,
    @SerializedName("Checked") var isChecked: Boolean

) : Parcelable {

    // A leading flag tells whether the id follows
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For id 5 this writes 1 then 5, while a null id writes only 0.
        if (id != null) {
            dest.writeInt(1)
            dest.writeInt(id)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(name)
        dest.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * String conversion yields only the name.
     */
    override fun toString(): String {
        return name
    }

    companion object CREATOR : Parcelable.Creator<CarModel> {
        override fun createFromParcel(parcel: Parcel): CarModel {
            return CarModel(parcel)
        }

        override fun newArray(size: Int): Array<CarModel?> {
            return arrayOfNulls(size)
        }
    }
}
