/*
 * Holds mutable take and skip integers; nothing here checks them for negative values.
 */
package com.briritia.garledex.data.account.models

data class HDEvaluateHistoryModel(
        var take: Int,
        var skip: Int
)
