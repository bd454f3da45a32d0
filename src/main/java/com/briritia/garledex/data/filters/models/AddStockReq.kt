/*
 * Request payload carrying one mutable integer id, with data-class equality and copy.
 */
package com.briritia.garledex.data.filters.models

data class AddStockReq(
    var id: Int
)
