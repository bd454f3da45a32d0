/*
 * Gson-mapped registration result with success and created flags, an id, a date string and an
 * optional message.
 */
package com.briritia.garledex.data.models

import com.google.gson.annotations.SerializedName

data class RegistrationModel (
        
        @SerializedName("success")  
        var success: Boolean,

        @SerializedName("message")  
        var message: String?,

        @SerializedName("created")  
        var created: Boolean,

        @SerializedName("id")  
        var id: Int,

        @SerializedName("date")  
        var date: String
)
