/*
 * Holds filter dictionary data that Gson reads from JSON, binding each property to the key in its
 * @SerializedName annotation, with generation entries going into the nested GenerationData type.
 */
package com.briritia.garledex.data.market.models

import com.briritia.garledex.data.filters.models.CarModel
import com.google.gson.annotations.SerializedName

/**
 * Only markTypes, marks and carState are typed nullable, yet Gson sets fields reflectively, so the
 * other lists can still be null when their key is absent from the JSON.
 */
data class HDFilterDictionaryModel(
    @SerializedName("markTypes")
    var markTypes: List<Int>?,
    @SerializedName("marks")
    var marks: List<Int>?,
    @SerializedName("models")
    var models: List<CarModel>,
    @SerializedName("generations")
    var generations: List<GenerationData>,

    @SerializedName("years")
    var years: List<Int>,
    @SerializedName("bodyTypes")
    var bodyTypes: List<Int>,
    @SerializedName("engines")
    var engines: List<Int>,
    @SerializedName("transmissions")
    var transmissions: List<Int>,
    @SerializedName("volumes")
    var volumes: List<Float>,
    @SerializedName("powers")
    var powers: List<Int>,
    @SerializedName("carState")
    var carState: String?
) {

    /**
     * dateValue stays an unparsed String, and a property can be renamed only while its annotation
     * keeps the JSON key.
     */
    data class GenerationData(
        @SerializedName("id")
        var id: Int,
        @SerializedName("intValue")
        var intValue: Int,
        @SerializedName("boolValue")
        var boolValue: Boolean,
        @SerializedName("name")
        var name: String,
        @SerializedName("checked")
        var checked: Boolean,
        @SerializedName("value")
        var value: String,
        @SerializedName("code")
        var code: String,
        @SerializedName("dateValue")
        var dateValue: String
    )
}
