package com.briritia.garledex.data.models

/**
 * Property names are capitalized, so Gson matches JSON keys with those exact names.
 */
data class GalleryModel(
    var Created: Boolean,
    var Id: Int,
    var Url: String,
    var Success: Boolean,
    var Message: String)
