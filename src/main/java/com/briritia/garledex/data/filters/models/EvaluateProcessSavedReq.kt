/*
 * Wraps one integer id as its own request type.
 */
package com.briritia.garledex.data.filters.models

/**
 * Equality compares only id.
 */
data class EvaluateProcessSavedReq(
    var id: Int
)
