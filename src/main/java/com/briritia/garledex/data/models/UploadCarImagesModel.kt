package com.briritia.garledex.data.models

/**
 * Field is spelled succes here (JSON key "Succes"), unlike success in RemoveCarImageModel.
 */
data class UploadCarImagesModel(var succes: Boolean, var message: String)
