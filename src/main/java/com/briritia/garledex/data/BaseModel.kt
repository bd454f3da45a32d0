/*
 * Result of account operations: a success flag and an optional message.
 */
package com.briritia.garledex.data

data class BaseModel(val success: Boolean, val message: String?)
