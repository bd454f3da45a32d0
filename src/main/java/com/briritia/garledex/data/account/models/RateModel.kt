/*
 * An immutable rate with an id, a price and two counts; Parcelize generates its Parcelable code
 * from these constructor properties.
 */
package com.briritia.garledex.data.account.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RateModel(
        val id : Int,
        val price: Int,
        val checkCount: Int,
        val premodCount: Int
) : Parcelable
