package com.briritia.garledex.data.filters.models.carPriceHistory

/**
 * Gson's UPPER_CAMEL_CASE policy (RetrofitUtils) maps the fields to the capitalized keys of the
 * response ("Labels", "Values"...).
 */
data class CarPriceChangeHistoryResponse(
    val labels: List<String>,
    val max: Int,
    val min: Int,
    val success: Boolean,
    val values: List<Int>
)
