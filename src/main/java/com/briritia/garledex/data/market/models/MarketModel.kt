/*
 * Describes the JSON shape of a market response so that Gson can turn it into Kotlin objects, with
 * each @SerializedName giving the exact key that a field is read from or written to. The outer
 * MarketModel carries status fields and one Data object. Data holds aggregate figures and the
 * adverts list, whose entries are MarketData. Data is nested one way, from wrapper to summary to
 * each advert. The classes hold no logic, and because every field is a var, any holder of an
 * instance can change it after parsing.
 */
package com.briritia.garledex.data.market.models

import com.google.gson.annotations.SerializedName

/**
 * Top-level wrapper in which success, created and id sit beside the Data payload, and message is
 * its only nullable field. Gson fills fields by reflection, so a key absent from the JSON leaves
 * its field at the JVM default (null, 0 or false), even where the Kotlin type is non-null.
 */
data class MarketModel(

        @SerializedName("success")
        var success: Boolean,

        @SerializedName("message")
        var message: String?,

        @SerializedName("created")
        var created: Boolean,

        @SerializedName("id")
        var id: Int,

        @SerializedName("data")
        var data: Data
) {

    /**
     * One advert entry, reached through Data.adverts. Only the fields typed with ? (power,
     * imageUrl, isPhoneRegion, saleDate, mainId, favoriteId, shopId, avgPriceType) are declared as
     * possibly null. Time values such as publishDate, saleDate and localTime stay as raw strings.
     * Codes such as bodyType, transmission, drive, engine and color stay as raw Ints, with no
     * conversion in this class. volume is the only Float field.
     */
    data class MarketData(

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
            var power: Int?,

            @SerializedName("isRight")
            var isRight: Boolean,

            @SerializedName("isFakeNumber")
            var isFakeNumber: Boolean,

            @SerializedName("imageUrl")
            var imageUrl: String?,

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

            @SerializedName("regionId")
            var regionId: Int,

            @SerializedName("diff")
            var diff: Int,

            @SerializedName("diffLiteral")
            var diffLiteral: String,

            @SerializedName("localTime")
            var localTime: String,

            @SerializedName("isPhoneRegion")
            var isPhoneRegion: Boolean?,

            @SerializedName("is404")
            var is404: Boolean,

            @SerializedName("imagesCount")
            var imagesCount: Int,

            @SerializedName("publishDate")
            var publishDate: String,

            @SerializedName("saleDate")
            var saleDate: String?,

            @SerializedName("hasRegHistory")
            var hasRegHistory: Boolean,

            @SerializedName("mainId")
            var mainId: Int?,

            @SerializedName("hasDouble")
            var hasDouble: Boolean,

            @SerializedName("clicked")
            var clicked: Boolean,

            @SerializedName("called")
            var called: Boolean,

            @SerializedName("favoriteId")
            var favoriteId: Int?,

            @SerializedName("shopId")
            var shopId: Int?,

            @SerializedName("externSource")
            var externSource: Int,

            @SerializedName("isRestrict")
            var isRestrict: Boolean,

            @SerializedName("isFavoriteShop")
            var isFavoriteShop: Boolean,

            @SerializedName("isFavoriteDouble")
            var isFavoriteDouble: Boolean,

            @SerializedName("saleDays")
            var saleDays: Int,

            @SerializedName("inStock")
            var inStock: Boolean,

            @SerializedName("isCurrent")
            var isCurrent: Boolean,

            @SerializedName("advertUrl")
            var advertUrl: String,

            @SerializedName("advertUserCallId")
            var advertUserCallId: Int,

            @SerializedName("avgPriceType")
            var avgPriceType: String?
    )

    /**
     * Market summary plus its adverts, with noMarket as a flag beside the numeric aggregates. A
     * data class's equals and hashCode cover every constructor field. Comparing two Data values
     * therefore also compares their whole adverts lists, element by element, through MarketData's
     * own generated equals.
     */
    data class Data(

            @SerializedName("totalCars")
            var totalCars: Int,

            @SerializedName("avgSoldDays")
            var avgSoldDays: Int,

            @SerializedName("soldCount")
            var soldCount: Int,

            @SerializedName("avgPrice")
            var avgPrice: Int,

            @SerializedName("avgMileage")
            var avgMileage: Int,

            @SerializedName("grade")
            var grade: Int,

            @SerializedName("liquidity")
            var liquidity: Int,

            @SerializedName("minMileage")
            var minMileage: Int,

            @SerializedName("minPrice")
            var minPrice: Int,

            @SerializedName("priceStep")
            var priceStep: Int,

            @SerializedName("mileageStep")
            var mileageStep: Int,

            @SerializedName("noMarket")
            var noMarket: Boolean,

            @SerializedName("adverts")
            var adverts: List<MarketData>
    )
}
