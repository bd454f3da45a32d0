/*
 * Gson-mapped envelope: JSON "Success" becomes the flag and "Data" a nullable typed payload.
 */
package com.briritia.garledex.data

import com.google.gson.annotations.SerializedName

open class BaseResponse<T> {
    @SerializedName("Success")
    var success: Boolean = false
        private set
    @SerializedName("Data")
    var data: T? = null
        private set
}
