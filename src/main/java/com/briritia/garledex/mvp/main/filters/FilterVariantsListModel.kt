package com.briritia.garledex.mvp.main.filters

import android.os.Parcel
import android.os.Parcelable
import com.briritia.garledex.data.filters.models.AllFiltersModel

/**
 * The saved filters list of FiltersPresenter, put into the saved-instance Bundle. Each filter is
 * written as id, name, enabled and current, and read back in that order.
 */
class FilterVariantsListModel(val filterList: ArrayList<AllFiltersModel>) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so createFromParcel knows how many filters to read.
        parcel.writeInt(filterList.size)
        filterList.forEach {
            parcel.writeInt(it.id)
            parcel.writeString(it.filterName)
            // The boolean is written as 1 or 0; any nonzero value reads back as true.
            parcel.writeInt(if (it.isEnabled) 1 else 0)
            // Both strings are read back with readString()!!, so filterName and isCurrent must be
            // non-null.
            parcel.writeString(it.isCurrent)
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterVariantsListModel> = object : Parcelable.Creator<FilterVariantsListModel> {
            override fun createFromParcel(parcel: Parcel): FilterVariantsListModel {
                val list = ArrayList<AllFiltersModel>()
                repeat(parcel.readInt()) {
                    // Kotlin evaluates arguments left to right, which matches the order
                    // writeToParcel used: id, name, enabled, current.
                    list.add(AllFiltersModel(parcel.readInt(), parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!))
                }
                return FilterVariantsListModel(list)
            }

            override fun newArray(size: Int): Array<FilterVariantsListModel?> = arrayOfNulls(size)
        }
    }
}
