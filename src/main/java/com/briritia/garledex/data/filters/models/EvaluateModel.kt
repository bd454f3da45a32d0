/*
 * Carries one record deserialized from JSON by Gson, covering vehicle identity ids and names,
 * condition details, price and commission figures, status flags and client contact data. Every
 * property's SerializedName key matches its Kotlin name, so renaming a property keeps the JSON
 * mapping, but changing a key string changes which JSON field feeds it.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

/**
 * Only generationName, type, commission, isAgreed, vin and minMaxPrice are declared nullable, so
 * only those are expected to be absent or null in the JSON. Gson builds this class reflectively
 * and does not run its constructor, because there is no no-argument constructor. A key missing
 * from the JSON therefore leaves a non-nullable String or List property holding null, and a
 * numeric or Boolean property at 0 or false. regionIds is filled from a JSON array of integers.
 * Being a data class, equals, hashCode and copy compare or copy every property listed here.
 */
data class EvaluateModel (
    @SerializedName("id")
    var id: Int,
    @SerializedName("markId")
    var markId: Int,
    @SerializedName("modelId")
    var modelId: Int,
    @SerializedName("modelName")
    var modelName: String,
    @SerializedName("generationId")
    var generationId: Int,
    @SerializedName("generationName")
    var generationName: String?,
    @SerializedName("modificationId")
    var modificationId: Int,
    @SerializedName("modificationName")
    var modificationName: String,
    @SerializedName("year")
    var year: Int,
    @SerializedName("bodyType")
    var bodyType: Int,
    @SerializedName("transmission")
    var transmission: Int,
    @SerializedName("engine")
    var engine: Int,
    @SerializedName("drive")
    var drive: Int,
    @SerializedName("driveIds")
    var driveIds:String,
    @SerializedName("volume")
    var volume: Float,
    @SerializedName("isProcessed")
    var isProcessed: Boolean,
    @SerializedName("startInspection")
    var startInspection: Boolean,
    @SerializedName("ownersCount")
    var ownersCount: Int,
    @SerializedName("ptsOriginal")
    var ptsOriginal: Boolean,
    @SerializedName("mileage")
    var mileage: Int,
    @SerializedName("albumId")
    var albumId: Int,
    @SerializedName("regionIds")
    var regionIds: List<Int>,
    @SerializedName("grade")
    var grade: Int,
    @SerializedName("avgSaleDays")
    var avgSaleDays: Int,
    @SerializedName("raitingCount")
    var raitingCount: Int,
    @SerializedName("dealerCarsCount")
    var dealerCarsCount: Int,
    @SerializedName("price")
    var price: Int,
    @SerializedName("commissionPrice")
    var commissionPrice: Int,
    @SerializedName("commissionDesc")
    var commissionDesc: String,
    @SerializedName("purchasePrice")
    var purchasePrice: Int,
    @SerializedName("costs")
    var costs: Int,
    @SerializedName("profit")
    var profit: Int,
    @SerializedName("salePrice")
    var salePrice: Int,
    @SerializedName("commission")
    var commission: Int?,
    @SerializedName("avgPrice")
    var avgPrice: Int,
    @SerializedName("isCompleted")
    var isCompleted: Boolean,
    @SerializedName("statusId")
    var statusId: Int,
    @SerializedName("type")
    var type: String?,
    @SerializedName("date")
    var date: String,
    @SerializedName("userName")
    var userName: String,
    @SerializedName("phone")
    var phone: String,
    @SerializedName("comment")
    var comment: String,
    @SerializedName("needAgree")
    var needAgree: Boolean,
    @SerializedName("isAgreed")
    var isAgreed: Boolean?,
    @SerializedName("stockCarId")
    var stockCarId: Int,
    @SerializedName("number")
    var number: Int,
    @SerializedName("updateDate")
    var updateDate: String,
    @SerializedName("clientName")
    var clientName: String,
    @SerializedName("vin")
    var vin: String?,
    @SerializedName("minMaxPrice")
    val minMaxPrice: String?
)
