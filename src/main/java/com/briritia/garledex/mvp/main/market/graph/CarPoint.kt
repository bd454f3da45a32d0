/*
 * A graph point that can carry a Car: the three-argument constructor sets it, and the two-argument
 * one leaves it null.
 */
package com.briritia.garledex.mvp.main.market.graph

import com.briritia.garledex.data.filters.models.Car
import com.jjoe64.graphview.series.DataPoint

class CarPoint : DataPoint {
    var car: Car? = null

    constructor(x: Double, y: Double) : super(x, y)
    constructor(x: Double, y: Double, c: Car) : this(x, y) {
        car = c
    }
}
