/*
 * Gives items a nullable integer id; CustomField and EngineCapacity implement it.
 */
package com.briritia.garledex.mvp.main.filterMarket

interface IdProvider {
    val id: Int?
}
