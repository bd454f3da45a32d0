/*
 * Damage record for one car part within an evaluation, pairing evaluateId and carPartId with a
 * comment, a paint range, a set of damage flags and tread readings, all bound to JSON keys through
 * Gson.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

/**
 * Only paintFrom, paintTo, treadDepth and treadState are Int?, so only they can hold null;
 * WithPaint alone uses a capitalized key, and Gson matches keys case-sensitively.
 */
data class BodyDamageModel(
        @SerializedName("evaluateId")
        var evaluateId: Int,

        @SerializedName("carPartId")
        var carPartId: Int,

        @SerializedName("comment")
        var comment: String,

        @SerializedName("paintFrom")
        var paintFrom: Int?,

        @SerializedName("paintTo")
        var paintTo: Int?,

        @SerializedName("WithPaint")
        var WithPaint: Boolean,

        @SerializedName("hasChip")
        var hasChip: Boolean,

        @SerializedName("hasScratch")
        var hasScratch: Boolean,

        @SerializedName("hasRubbing")
        var hasRubbing: Boolean,

        @SerializedName("hasCorrosion")
        var hasCorrosion: Boolean,

        @SerializedName("hasFissure")
        var hasFissure: Boolean,

        @SerializedName("isRepairVisible")
        var isRepairVisible: Boolean,

        @SerializedName("hasDent")
        var hasDent: Boolean,

        @SerializedName("isReplaced")
        var isReplaced: Boolean,

        @SerializedName("isMissing")
        var isMissing: Boolean,

        @SerializedName("treadDepth")
        var treadDepth: Int?,

        @SerializedName("treadState")
        var treadState: Int?,

        @SerializedName("anyDamage")
        var anyDamage: Boolean

)
