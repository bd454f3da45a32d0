/*
 * Filter entry Gson builds from capitalized JSON keys (Id, FilterName, IsEnabled, IsCurrent)
 * mapped onto camelCase properties; IsCurrent is held as a String, IsEnabled as a Boolean.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

data class AllFiltersModel(
        @SerializedName("Id")
        var id: Int,

        @SerializedName("FilterName")
        var filterName: String,

        @SerializedName("IsEnabled")
        var isEnabled: Boolean,

        @SerializedName("IsCurrent")
        var isCurrent: String
)
