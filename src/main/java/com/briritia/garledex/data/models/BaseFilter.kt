/*
 * Holds a filter option (id, display name, mutable checked flag) that can be passed through a
 * Parcel; toString gives just the name.
 */
package com.briritia.garledex.data.models

import android.os.Parcel
import android.os.Parcelable

data class BaseFilter(val id: Int, val name: String, var isChecked: Boolean = false): Parcelable {

    override fun toString(): String {
        return this.name
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseFilter> = object : Parcelable.Creator<BaseFilter> {

            override fun createFromParcel(parcel: Parcel): BaseFilter {
                // Reads in the order writeToParcel writes: id, name, then the flag, where any
                // non-zero int becomes true.
                return BaseFilter(parcel.readInt(), parcel.readString()!!, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<BaseFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
