/*
 * Scope annotation kept at runtime, used to cache bindings once per SearchComponent instance.
 */
package com.briritia.garledex.di.search

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SearchScope
