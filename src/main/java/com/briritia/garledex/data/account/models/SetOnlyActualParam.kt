/*
 * Wraps a single immutable boolean in its own object.
 */
package com.briritia.garledex.data.account.models

data class SetOnlyActualParam(val value: Boolean)
