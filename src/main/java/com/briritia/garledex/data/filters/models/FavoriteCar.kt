package com.briritia.garledex.data.filters.models

import com.briritia.garledex.data.models.ClientCardReq
import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName rely on Gson matching their capitalised names to the JSON keys
 * exactly, so renaming them breaks parsing.
 */
data class FavoriteCar(
        var Id: Int?,
        var UserId: Int?,
        var AdvertId: Int?,
        var Status: Any?,
        var SasId: Int?,
        var StatusDate: Any?,
        var GarledexUser: Any?,
        var Success: Boolean?,
        var Message: String?,
        var Comments: Any?,
        @SerializedName("MerchantCard") var merchantCard: ClientCardReq?
)  {
        /**
         * Builds a request carrying only the id; every other field stays null.
         */
        constructor(Id: Int) : this(Id, null, null, null, null, null, null, null, null, null, null)
}
