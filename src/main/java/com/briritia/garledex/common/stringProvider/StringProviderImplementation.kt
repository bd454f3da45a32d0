/*
 * Reads strings and string arrays from the resources of the Context it is given, which it holds
 * for its whole lifetime.
 */
package com.briritia.garledex.common.stringProvider

import android.content.Context

class StringProviderImplementation(private val context: Context) : StringProvider {
    override fun getString(id: Int): String = context.resources.getString(id)
    override fun getStringArray(id: Int): Array<String> = context.resources.getStringArray(id)
}
