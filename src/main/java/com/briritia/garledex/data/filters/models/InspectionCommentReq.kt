/*
 * Holds an id with separate interior and exterior comment strings, all mutable.
 */
package com.briritia.garledex.data.filters.models

data class InspectionCommentReq(
    var id: Int,
    var interiorComment: String,
    var exteriorComment: String
)
