/*
 * Identifies cars by their id, so repeated cars are dropped across calls.
 */
package com.briritia.garledex.mvp.main.search.logic.helper

import com.briritia.garledex.data.filters.models.Car

class DuplicatesCarsFilter : DuplicateFilter<Car, Int>() {
    override fun getId(item: Car): Int {
        return item.id
    }
}
