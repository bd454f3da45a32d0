/*
 * Scope marker: bindings tagged with it live once per BelowMarketComponent instance.
 */
package com.briritia.garledex.di.below_market

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class BelowMarketScope
