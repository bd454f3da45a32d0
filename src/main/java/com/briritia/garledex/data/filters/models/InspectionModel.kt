/*
 * Wraps a mutable, nullable list of interior damage ids.
 */
package com.briritia.garledex.data.filters.models

class InspectionModel(
    var interiorDamagesIds: List<Int>?
)
