/*
 * Evaluation history response: totalCount alongside the items list, whose entries may individually
 * be null.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

data class EvaluateHistoryModel (

        @SerializedName("totalCount")
        var totalCount: Int,
        @SerializedName("items")
        var items: List<EvaluateModel?>

        )
