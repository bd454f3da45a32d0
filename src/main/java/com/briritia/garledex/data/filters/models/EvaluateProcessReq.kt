/*
 * Holds every vehicle, region and contact parameter of an evaluation request as one mutable data
 * class, with every field required and non-null.
 */
package com.briritia.garledex.data.filters.models

/**
 * As a data class it gets value equality and copy(), so a variant request can be made by copying
 * it and changing single fields.
 */
data class EvaluateProcessReq(
    var markId: Int,
    var modelId: Int,
    var generationId: Int,
    var year: Int,
    var bodyType: Int,
    var transmission: Int,
    var engine: Int,
    var drive: Int,
    var volume: Float,
    var ownersCount: Int,
    var ptsOriginal: Boolean,
    var mileage: Int,
    var albumId: Int,
    var regionIds: List<Int>,
    var type: String,
    var date: String,
    var phone: String,
    var vin: String
)
