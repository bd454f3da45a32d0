package com.briritia.garledex.data.models

/**
 * Both properties are mutable and required; a data class compares them by value.
 */
data class AddCarIgnoreModel(
        var Success: Boolean,
        var Message: String
)
