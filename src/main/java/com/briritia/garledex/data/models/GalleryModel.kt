package com.briritia.garledex.data.models

/**
 * Gson's UPPER_CAMEL_CASE policy (RetrofitUtils) matches the properties to the capitalized JSON
 * keys ("Id", "Url"...).
 */
data class GalleryModel(
    var created: Boolean,
    var id: Int,
    var url: String,
    var success: Boolean,
    var message: String)
