/*
 * Holds a success flag, a phone string, a fake-number flag and an optional message.
 */
package com.briritia.garledex.data.filters.models

data class PhoneResponse(
    val success: Boolean,
    val phone: String,
    val isFakeNumber: Boolean,
    val message: String?
)
