/*
 * Carries one record read from JSON by Gson, which matches keys to properties through each
 * SerializedName and not through the Kotlin names. It is Serializable, so the whole object can be
 * written with Java serialization.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * JSON keys id and model fill evaluateId and modelName. Only isAgreed is nullable, so a null there
 * stays distinct from false. Every property is var, so a parsed instance can be changed in place.
 */
data class EvaluateInspectionInfoRes(
    @SerializedName("id") var evaluateId: Int,
    @SerializedName("model") var modelName: String,
    @SerializedName("hasPhoto") var hasPhoto: Boolean,
    @SerializedName("hasInspection") var hasInspection: Boolean,
    @SerializedName("hasInterior") var hasInterior: Boolean,
    @SerializedName("hasDocument") var hasDocument: Boolean,
    @SerializedName("hasComplectation") var hasComplectation: Boolean,
    @SerializedName("photoGalleryId") var photoGalleryId: Int,
    @SerializedName("damageGalleryId") var damageGalleryId: Int,
    @SerializedName("interiorDamages") var interiorDamages: List<Int>,
    @SerializedName("interiorComment") var interiorComment: String,
    @SerializedName("exteriorComment") var exteriorComment: String,
    @SerializedName("needAgree") var needAgree: Boolean,
    @SerializedName("isAgreed") var isAgreed: Boolean?,
    @SerializedName("type") var type: String,
    @SerializedName("isCompleted") var isCompleted: Boolean,
    @SerializedName("startInspection") var startInspection: Boolean,
    @SerializedName("isProcessed") var isProcessed: Boolean
) : Serializable
