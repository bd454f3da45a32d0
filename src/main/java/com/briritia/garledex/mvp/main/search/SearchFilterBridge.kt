/*
 * Holds one mutable flag, false initially, with no logic of its own.
 */
package com.briritia.garledex.mvp.main.search

class SearchFilterBridge {
    var filterUpdated = false
}
