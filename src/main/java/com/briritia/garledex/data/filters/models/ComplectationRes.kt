/*
 * Gson-mapped complectation option with nested child options, both Serializable so they can be
 * passed whole; the unannotated isChecked flag holds local selection state rather than server
 * data.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * childs is nullable, so code walking the options must handle a missing list; isChecked has no
 * JSON key and starts false.
 */
data class ComplectationRes(

        @SerializedName("id")
        var id: Int,

        @SerializedName("group")
        var group: Int,

        @SerializedName("code")
        var code: String,

        @SerializedName("name")
        var name: String,

        @SerializedName("turboValue")
        var turboValue: Int,

        @SerializedName("childs")
        var childs: List<ChildComplectationRes>?,
        var isChecked: Boolean = false
) : Serializable {
    /**
     * Child options repeat the parent's fields but have no childs list, so nesting stops at two
     * levels.
     */
    data class ChildComplectationRes(
            @SerializedName("id")
            var id: Int,

            @SerializedName("group")
            var group: Int,

            @SerializedName("code")
            var code: String,

            @SerializedName("name")
            var name: String,

            @SerializedName("turboValue")
            var turboValue: Int,

            var isChecked: Boolean = false
    ) : Serializable
}
