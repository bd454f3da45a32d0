/*
 * Scope annotation kept at runtime, used to cache bindings once per SettingsComponent instance.
 */
package com.briritia.garledex.di.settings

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SettingsScope
