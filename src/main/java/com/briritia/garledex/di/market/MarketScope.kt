/*
 * Scope annotation kept at runtime, used to cache bindings once per MarketComponent instance.
 */
package com.briritia.garledex.di.market

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MarketScope
