package com.briritia.garledex.data.filters.models

import com.briritia.garledex.data.models.ClientCardReq
import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName are matched through Gson's UPPER_CAMEL_CASE policy (RetrofitUtils),
 * so sasId reads the JSON key "SasId".
 */
data class FavoriteCar(
        var id: Int?,
        var userId: Int?,
        var advertId: Int?,
        var status: Any?,
        var sasId: Int?,
        var statusDate: Any?,
        var garledexUser: Any?,
        var success: Boolean?,
        var message: String?,
        var comments: Any?,
        @SerializedName("MerchantCard") var merchantCard: ClientCardReq?
)  {
        /**
         * Builds a request carrying only the id; every other field stays null.
         */
        constructor(id: Int) : this(id, null, null, null, null, null, null, null, null, null, null)
}
