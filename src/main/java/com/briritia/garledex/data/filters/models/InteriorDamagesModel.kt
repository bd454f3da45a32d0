/*
 * Pairs an id with a non-null list of interior damage ids.
 */
package com.briritia.garledex.data.filters.models

data class InteriorDamagesModel(
    var id: Int,
    var interiorDamages: List<Int>
)
