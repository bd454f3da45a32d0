/*
 * Holds the market figures for one car selection: average and current prices, sale timing, price
 * and mileage bounds with their step sizes, the matching cars, and the scoring data left as raw
 * JSON.
 */
package com.briritia.garledex.data.market.models

import com.briritia.garledex.data.filters.models.Car
import com.google.gson.JsonObject

/**
 * Scoring is nullable, so callers must handle a missing object.
 */
data class Model(
    val ActualAvgPrice: Int,
    val AvgPrice: Int,
    val AvgSaleDate: Int,
    val Cars: List<Car>,
    val MonthSaled: Int,
    val Scoring: JsonObject?,
    val TotalCars: Int,
    val MinMileage: Int,
    val MaxMileage: Int,
    val MinPrice: Int,
    val MaxPrice: Int,
    val PriceStep : Int,
    val MileageStep : Int
)
