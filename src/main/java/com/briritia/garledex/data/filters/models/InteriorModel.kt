/*
 * Plain selectable item made of an id, a title and a mutable checked flag.
 */
package com.briritia.garledex.data.filters.models

class InteriorModel(
    var id: Int,
    var title: String,
    var isChecked: Boolean
)
