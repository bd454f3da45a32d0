/*
 * Mutable holder of a phone number, two optional passwords, a code and an isRestore flag.
 */
package com.briritia.garledex.data.models

data class GenerationCodeModel(

    var phone: String,
    var pass1: String?,
    var pass2: String?,
    var code: String?,
    var isRestore: Boolean
)
