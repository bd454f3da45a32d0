/*
 * Lets a value report the string resource that labels it.
 */
package com.briritia.garledex.api.filters.enums

interface ILocalized {
    fun getStringResource(): Int
}
