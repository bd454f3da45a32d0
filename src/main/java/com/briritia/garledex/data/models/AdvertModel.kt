/*
 * Describes one advert record read from JSON, with its images as a nested list. Gson matches each
 * property to the capitalized key in its @SerializedName, so the JSON keys, not the Kotlin names,
 * must match the server. Both classes implement java.io.Serializable, so a whole advert, image
 * list included, can go through Java serialization.
 */
package com.briritia.garledex.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only generationName is declared nullable, but Gson sets fields by reflection. A missing key
 * therefore leaves a String or list field null and a number or flag at 0 or false, despite the
 * non-null types. Url, markId and imagesList are val; every other property can be reassigned after
 * parsing. The generated equals, hashCode and copy cover all the properties, including the image
 * list.
 */
data class AdvertModel(
        @SerializedName("Success")
        var success: Boolean,
        @SerializedName("Message")
        var message: String,
        @SerializedName("Id")
        var id: Int,
        @SerializedName("Name")
        var name: String,
        @SerializedName("Year")
        var year: Int,
        @SerializedName("Url")
        val url: String,
        @SerializedName("Mileage")
        var mileage: Int,
        @SerializedName("Transmission")
        var transmission: Int,
        @SerializedName("Settlement")
        var settlement: String,
        @SerializedName("SettlementId")
        var settlementId: Int,
        @SerializedName("Price")
        var price: Int,
        @SerializedName("RegionId")
        var regionId: Int,
        @SerializedName("OwnersCount")
        var ownersCount: Int,
        @SerializedName("IsBroked")
        var isBroked: Boolean,
        @SerializedName("ModelId")
        var modelId: Int,
        @SerializedName("GenerationId")
        var generationId: Int,
        @SerializedName("Volume")
        var volume: Float,
        @SerializedName("Color")
        var color: Int,
        @SerializedName("BodyType")
        var bodyType: Int,
        @SerializedName("Drive")
        var drive: Int,
        @SerializedName("Engine")
        var engine: Int,
        @SerializedName("GenerationName")
        var generationName: String?,
        @SerializedName("ShortCode")
        var shortCode: String,
        @SerializedName("Description")
        var description: String,
        @SerializedName("SellerName")
        var sellerName: String,
        @SerializedName("Phone")
        var phone: String,
        @SerializedName("Power")
        var power: Int,
        @SerializedName("GalleryId")
        var galleryId: Int,
        @SerializedName("RegionName")
        var regionName: String,
        @SerializedName("ImageUrl")
        var imageUrl: String,
        @SerializedName("ImagesCount")
        var imageCount: Int,
        @SerializedName("IsRight")
        var isRight: Boolean,
        @SerializedName("Is404")
        var is404: Boolean,
        @SerializedName("IsMyAdvert")
        var isMyAdvert: Boolean,
        @SerializedName("MarkId")
        val markId: Int,
        @SerializedName("Images")
        val imagesList: List<AdvertImages>
): Serializable {
        // The JSON "Link" key fills url. This class must stay Serializable because serializing an
        // AdvertModel also serializes every element of imagesList.
        data class AdvertImages(
                @SerializedName("Id")
                var id: Int,
                @SerializedName("Link")
                var url: String
        ) : Serializable
}
