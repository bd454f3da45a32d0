/*
 * Fixed suffix strings, one per filter category, each held in the postfix property.
 */
package com.briritia.garledex.data.filters

enum class FiltersPostfix(val postfix: String) {
    COUNTRIES("Countries"),
    BODIES("Bodies"),
    MARKS("Marks"),
    MODELS("Models"),
    REGIONS("Regions"),
    REGION_CITIES("RegionCities"),
    COLORS("Colors"),
    MILLAGE("MILLAGE")
}
