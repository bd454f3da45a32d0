/*
 * Maps the JSON href key to image, which may be null.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

class PhotoModel(@SerializedName("href") val image: String?)
