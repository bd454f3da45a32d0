package com.briritia.garledex.data.models

/**
 * Field is spelled Succes here, unlike Success in RemoveCarImageModel.
 */
data class UploadCarImagesModel(var Succes: Boolean, var Message: String)
