package com.briritia.garledex.data.models

/**
 * Result of removing a car image; message accompanies success.
 */
data class RemoveCarImageModel(var success: Boolean, var message: String)
