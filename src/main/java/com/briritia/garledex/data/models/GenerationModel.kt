package com.briritia.garledex.data.models

/**
 * A generation of a car model (Main/GetGenerations): JSON {"Id", "Name"} through the
 * UPPER_CAMEL_CASE policy.
 */
data class GenerationModel(
    val id: Int,
    val name: String
)
