/*
 * Compact damage summary that passes between Android components as a Parcelable: writeToParcel
 * flattens the six fields to ints in declaration order, and the nested Creator, reached through
 * CREATOR, reads them back in that same order.
 */
package com.briritia.garledex.data.filters.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BodyDamagesModel(
        @SerializedName("evaluateId")
        var evaluateId: Int,

        @SerializedName("carPartId")
        var carPartId: Int,

        @SerializedName("withPaint")
        var withPaint: Boolean,

        @SerializedName("paintFrom")
        var paintFrom: Int,

        @SerializedName("paintTo")
        var paintTo: Int,

        @SerializedName("anyDamage")
        var anyDamage: Boolean
) : Parcelable {
    companion object {
        /**
         * JvmField makes CREATOR a real static field, which the Android framework looks up by name
         * when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BodyDamagesModel> = Creator()
    }

    class Creator : Parcelable.Creator<BodyDamagesModel> {
        override fun createFromParcel(`in`: Parcel): BodyDamagesModel {
            // Booleans come back as readInt() != 0, so withPaint written as 1 reads back true.
            return BodyDamagesModel(
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readInt() != 0,
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readInt() != 0)
        }

        override fun newArray(size: Int): Array<BodyDamagesModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match createFromParcel; swapping two writes would load paintFrom into
     * carPartId.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(evaluateId)
        parcel.writeInt(carPartId)
        parcel.writeInt(if (withPaint) 1 else 0)
        parcel.writeInt(paintFrom)
        parcel.writeInt(paintTo)
        parcel.writeInt(if (anyDamage) 1 else 0)
    }

}
