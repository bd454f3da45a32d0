/*
 * Dagger factory that returns a new FieldRegistry on every get() call.
 */
package xyz.dramenia.ui

import dagger.internal.Factory

internal class NewInstanceFactory(private val module: EmptyHolder) : Factory<FieldRegistry> {
    override fun get(): FieldRegistry = FieldRegistry()
}
