package com.briritia.garledex.data.retrofit.utils

import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Sends enum values in @Query/@Field/@Path as their @SerializedName codes (see EnumUtils).
 */
class EnumConverterFactory : Converter.Factory() {

    override fun stringConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<*, String>? {
        // Returning null lets Retrofit try the next factory, so non-enum parameters keep their
        // default toString form.
        if (type !is Class<*> || !type.isEnum) return null
        return Converter<Enum<*>, String> { EnumUtils.getSerializedNameValue(it) }
    }
}
