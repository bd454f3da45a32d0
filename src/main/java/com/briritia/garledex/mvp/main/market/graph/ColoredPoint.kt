/*
 * A graph point with an optional color, which only the three-argument constructor sets.
 */
package com.briritia.garledex.mvp.main.market.graph

import com.jjoe64.graphview.series.DataPoint

class ColoredPoint : DataPoint {
    var color: Int? = null

    constructor(x: Double, y: Double) : super(x, y)
    constructor(x: Double, y: Double, c: Int) : this(x, y) {
        color = c
    }
}
