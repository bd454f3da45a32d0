/*
 * Holds one record decoded from JSON with Gson. Each constructor property is bound to a JSON key
 * through its SerializedName annotation, so the wire format is fixed by those strings and not by
 * the Kotlin property names. The record has no behaviour of its own: a caller lets Gson fill it
 * from a response, then reads or reassigns its fields. Values such as bodyType, transmission,
 * drive, engine and color arrive as plain integers, and nothing here maps them to meanings.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var declared in the primary constructor, so the generated equals, hashCode,
 * toString and copy all cover every field, and reassigning any field changes equality and hash
 * code. Renaming a Kotlin property keeps the JSON binding as long as its annotation string is left
 * alone; changing an annotation string changes which JSON key fills that property. The only
 * nullable property is placeholder, declared String?, so it is the only field whose type allows
 * null. Removing a constructor parameter breaks every call site that builds the record directly or
 * copies it with that named argument.
 */
data class BlockedCarsModel(
        @SerializedName("id")
        var id: Int,
        @SerializedName("name")
        var name: String,
        @SerializedName("year")
        var year: Int,
        @SerializedName("price")
        var price: Int,
        @SerializedName("mileage")
        var mileage: Int,
        @SerializedName("bodyType")
        var bodyType: Int,
        @SerializedName("transmission")
        var transmission: Int,
        @SerializedName("settlement")
        var settlement: String,
        @SerializedName("ownersCount")
        var ownersCount: Int,
        @SerializedName("isBroked")
        var isBroked: Boolean,
        @SerializedName("isShowroom")
        var isShowroom: Boolean,
        @SerializedName("drive")
        var drive: Int,
        @SerializedName("engine")
        var engine: Int,
        @SerializedName("volume")
        var volume: Float,
        @SerializedName("color")
        var color: Int,
        @SerializedName("power")
        var power: Int,
        @SerializedName("isRight")
        var isRight: Boolean,
        @SerializedName("isFakeNumber")
        var isFakeNumber: Boolean,
        @SerializedName("imageUrl")
        var imageUrl: String,
        @SerializedName("phoneCount")
        var phoneCount: Int,
        @SerializedName("previousPrice")
        var previousPrice: Int,
        @SerializedName("markId")
        var markId: Int,
        @SerializedName("modelId")
        var modelId: Int,
        @SerializedName("generationId")
        var generationId: Int,
        @SerializedName("modificationId")
        var modificationId: Int,
        @SerializedName("regionId")
        var regionId: Int,
        @SerializedName("diff")
        var diff: Int,
        @SerializedName("diffLiteral")
        var diffLiteral: String,
        @SerializedName("avgPriceType")
        var avgPriceType: String,
        @SerializedName("localTime")
        var localTime: String,
        @SerializedName("isPhoneRegion")
        var isPhoneRegion: Boolean,
        @SerializedName("is404")
        var is404: Boolean,
        @SerializedName("imagesCount")
        var imagesCount: Int,
        @SerializedName("publishDate")
        var publishDate: String,
        @SerializedName("saleDate")
        var saleDate: String,
        @SerializedName("hasRegHistory")
        var hasRegHistory: Boolean,
        @SerializedName("mainId")
        var mainId: Int,
        @SerializedName("hasDouble")
        var hasDouble: Boolean,
        @SerializedName("clicked")
        var clicked: Boolean,
        @SerializedName("called")
        var called: Boolean,
        @SerializedName("favoriteId")
        var favoriteId: Int,
        @SerializedName("rowColor")
        var rowColor: String,
        @SerializedName("shopId")
        var shopId: Int,
        @SerializedName("externSource")
        var externSource: Int,
        @SerializedName("vin")
        var vin: String,
        @SerializedName("rating")
        var rating: Int,
        @SerializedName("isRestrict")
        var isRestrict: Boolean,
        @SerializedName("isFavoriteShop")
        var isFavoriteShop: Boolean,
        @SerializedName("isFavoriteDouble")
        var isFavoriteDouble: Boolean,
        @SerializedName("auctionId")
        var auctionId: Int,
        @SerializedName("placeholder")
        var placeholder: String?,
        @SerializedName("saleDays")
        var saleDays: Int,
        @SerializedName("inStock")
        var inStock: Boolean,
        @SerializedName("isCurrent")
        var isCurrent: Boolean,
        @SerializedName("eventType")
        var eventType: String,
        @SerializedName("advertUrl")
        var advertUrl: String,
        @SerializedName("advertUserCallId")
        var advertUserCallId: Int)
