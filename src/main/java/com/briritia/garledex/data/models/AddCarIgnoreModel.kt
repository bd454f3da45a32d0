package com.briritia.garledex.data.models

/**
 * Both properties are mutable and required; a data class compares them by value. The JSON keys
 * are "Success" and "Message" through the UPPER_CAMEL_CASE naming policy.
 */
data class AddCarIgnoreModel(
        var success: Boolean,
        var message: String
)
