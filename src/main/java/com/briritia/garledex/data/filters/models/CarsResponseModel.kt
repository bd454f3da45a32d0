/*
 * Response wrapper whose car list is nullable, so it may be absent.
 */
package com.briritia.garledex.data.filters.models

data class CarsResponseModel(
    var cars: List<Car>?
)
