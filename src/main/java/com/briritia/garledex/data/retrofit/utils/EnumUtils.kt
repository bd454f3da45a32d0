/*
 * Reads the Gson @SerializedName value on an enum constant, found by reflection through the
 * constant's public field of the same name.
 */
package com.briritia.garledex.data.retrofit.utils

import com.google.gson.annotations.SerializedName

object EnumUtils {
    fun <E : Enum<*>> getSerializedNameValue(e: E): String {
        try {
            val field = e.javaClass.getField(e.name)
            return field.getAnnotation(SerializedName::class.java).value

        } catch (e1: NoSuchFieldException) {
            e1.printStackTrace()
        }

        // Reached only after NoSuchFieldException is caught and printed.
        return ""
    }
}
