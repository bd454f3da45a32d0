/*
 * Holds an id paired with a list of integer values.
 */
package com.briritia.garledex.data.filters.models

class ComplectationReq(
    var id: Int,
    var values: List<Int>
)
