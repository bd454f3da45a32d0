/*
 * Scope annotation kept at runtime, used to cache bindings once per RestoreComponent instance.
 */
package com.briritia.garledex.di.restore

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class RestoreScope
