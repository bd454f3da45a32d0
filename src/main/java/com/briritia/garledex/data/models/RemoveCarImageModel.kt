package com.briritia.garledex.data.models

/**
 * Result of removing a car image; Message accompanies Success.
 */
data class RemoveCarImageModel(var Success: Boolean, var Message: String)
