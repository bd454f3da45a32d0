/*
 * Dagger scope annotation, kept at runtime, for bindings shared within one WebComponent.
 */
package com.briritia.garledex.di.web

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class WebScope
