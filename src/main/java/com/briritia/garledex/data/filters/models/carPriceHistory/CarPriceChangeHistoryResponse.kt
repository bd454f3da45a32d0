package com.briritia.garledex.data.filters.models.carPriceHistory

/**
 * Field names are capitalized as they appear in the response.
 */
data class CarPriceChangeHistoryResponse(
    val Labels: List<String>,
    val Max: Int,
    val Min: Int,
    val Success: Boolean,
    val Values: List<Int>
)
