/*
 * Result of a filter save: a success flag, an optional message and an optional id.
 */
package com.briritia.garledex.data.filters

data class SaveFilterModel(val success: Boolean, val message: String?, val id: Int?)
