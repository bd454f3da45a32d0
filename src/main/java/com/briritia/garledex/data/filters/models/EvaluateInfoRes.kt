package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EvaluateInfoRes (
    @SerializedName(value = "id") var id: Int,
    @SerializedName(value = "markId") var markId: Int,
    @SerializedName(value = "modelId") var modelId: Int,
    @SerializedName(value = "modelName") var modelName: String,
    @SerializedName(value = "generationId") var generationId: Int,
    @SerializedName(value = "generationName") var generationName: String,
    @SerializedName(value = "modificationId") var modificationId: Int,
    @SerializedName(value = "modificationName") var modificationName: String,
    @SerializedName(value = "year") var year: Int,
    @SerializedName(value = "bodyType") var bodyType: Int,
    @SerializedName(value = "transmission") var transmission: Int,
    @SerializedName(value = "engine") var engine: Int,
    @SerializedName(value = "bodyNumber") var bodyNumber: String,
    @SerializedName(value = "drive") var drive: Int,
    @SerializedName(value = "declinesSum") var declinesSum: Int,
    @SerializedName(value = "driveIds") var driveIds: List<Int>, // ids
    @SerializedName(value = "projectSaleCost") var projectSaleCost: Int,
    @SerializedName(value = "volume") var volume: Float,
    @SerializedName(value = "ownersCount") var ownersCount: Int,
    @SerializedName(value = "ptsOriginal") var ptsOriginal: Boolean,
    @SerializedName(value = "mileage") var mileage: Int,
    @SerializedName(value = "albumId") var albumId: Int,
    @SerializedName(value = "brokenParts") var brokenParts: List<String>,
    @SerializedName(value = "paintedParts") var paintedParts: List<String>,
    @SerializedName(value = "damagedParts") var damagedParts: List<DamageParts>,
    @SerializedName(value = "regionIds") var regionIds: List<Int>, // ids
    @SerializedName(value = "costList") var costList: List<Cost>,
    @SerializedName(value = "favoriteId") var favoriteId: Int,
    @SerializedName(value = "triggeredAirbags") var triggeredAirbags: Boolean,
    @SerializedName(value = "shopId") var shopId: Int,
    @SerializedName(value = "shopName") var shopName: String,
    @SerializedName(value = "noMarket") var noMarket: Boolean,
    @SerializedName(value = "grade") var grade: Int,
    @SerializedName(value = "avgSaleDays") var avgSaleDays: Int,
    @SerializedName(value = "raitingPosition") var raitingPosition: Int,
    @SerializedName(value = "raitingCount") var raitingCount: Int,
    @SerializedName(value = "dealerCarsCount") var dealerCarsCount: Int,
    @SerializedName(value = "price") var price: Int,
    @SerializedName(value = "commissionPrice") var commissionPrice: Int,
    @SerializedName(value = "commissionDesc") var commissionDesc: String,
    @SerializedName(value = "purchasePrice") var purchasePrice: Int,
    @SerializedName(value = "costs") var costs: Int,
    @SerializedName(value = "profit") var profit: Int,
    @SerializedName(value = "salePrice") var salePrice: Int,
    @SerializedName(value = "commission") var commission: Int,
    @SerializedName(value = "avgPrice") var avgPrice: Int,
    @SerializedName(value = "marketDetails") var details: List<Details>,
    @SerializedName(value = "declines") var declines: List<Decline>,
    @SerializedName(value = "isCompleted") var isCompleted: Boolean,
    @SerializedName(value = "statusId") var statusId: Int,
    @SerializedName(value = "type") var type: String?,
    @SerializedName(value = "date") var date: String,
    @SerializedName(value = "userName") var userName: String,
    @SerializedName(value = "phone") var phone: String,
    @SerializedName(value = "comment") var comment: String,
    @SerializedName(value = "needAgree") var needAgree: Boolean,
    @SerializedName(value = "isAgreed") var isAgreed: Boolean?,
    @SerializedName(value = "stockCarId") var stockCarId: Int?,
    @SerializedName(value = "number") var number: Int,
    @SerializedName(value = "updateDate") var updateDate: String,
    @SerializedName(value = "clientName") var clientName: String,
    @SerializedName(value = "clientWishes") var clientWishes: String,
    @SerializedName(value = "vin") var vin: String,
    @SerializedName(value = "checkUid") var checkUid: String,
    @SerializedName(value = "needInspection") var needInspection: Boolean,
    @SerializedName(value = "forceEvaluate") var forceEvaluate: Boolean,
    @SerializedName(value = "isProcessed") var isProcessed: Boolean
) : Serializable{


    // Entry of the "marketDetails" list, exposed as the details property. It has the same shape as
    // Decline, except that amount, shortDescription and text may be null here. Code reading amount
    // must handle a null value.
    data class Details(
        @SerializedName(value = "id") var id: Int,
        @SerializedName(value = "evaluateId") var evaluateId: Int,
        @SerializedName(value = "sortIndex") var sortIndex: Int,
        @SerializedName(value = "description") var description: String,
        @SerializedName(value = "type") var type: String,
        @SerializedName(value = "amount") var amount: Int?,
        @SerializedName(value = "adjustmentType") var adjustmentType: Int,
        @SerializedName(value = "shortDescription") var shortDescription: String?,
        @SerializedName(value = "text") var text: String?
    ) : Serializable

    // Entry of the "declines" list. Unlike Details, amount and shortDescription are non-null, and
    // there is no text field.
    data class Decline(
        @SerializedName(value = "id") var id: Int,
        @SerializedName(value = "evaluateId") var evaluateId: Int,
        @SerializedName(value = "sortIndex") var sortIndex: Int,
        @SerializedName(value = "description") var description: String,
        @SerializedName(value = "type") var type: String,
        @SerializedName(value = "amount") var amount: Int,
        @SerializedName(value = "adjustmentType") var adjustmentType: Int,
        @SerializedName(value = "shortDescription") var shortDescription: String
    ) : Serializable


    // Carries no @SerializedName, so Gson matches the JSON keys to the property names exactly.
    // Renaming a property here changes which key it reads and breaks parsing of costList.
    data class Cost(
        var id: Int,
        var intValue: Int,
        var boolValue: Boolean,
        var name: String,
        var checked: Boolean,
        var value: String,
        var code: String,
        var dateValue: String
    ) : Serializable

    // Same fields as Cost but a separate type, used only for damagedParts. It also has no
    // @SerializedName, so property names must keep matching the JSON keys. Nested classes must
    // stay Serializable too, or serializing the outer object fails.
    data class DamageParts(
        var id: Int,
        var intValue: Int,
        var boolValue: Boolean,
        var name: String,
        var checked: Boolean,
        var value: String,
        var code: String,
        var dateValue: String
    ) : Serializable
}
