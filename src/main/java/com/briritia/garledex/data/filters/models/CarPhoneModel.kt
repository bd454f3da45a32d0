/*
 * Response wrapper holding a success flag, a message and a nested phone number.
 */
package com.briritia.garledex.data.filters.models

data class CarPhoneModel(
    var success: Boolean,
    var message: String,
    var data: CallData
) {
    data class CallData(
        var phone: String
    )
}
