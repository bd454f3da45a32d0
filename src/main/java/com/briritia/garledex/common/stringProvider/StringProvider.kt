package com.briritia.garledex.common.stringProvider

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes

/**
 * Resource strings for classes that hold no Context (presenters, interactors).
 */
interface StringProvider {
    /**
     * Implementations resolve ids against their own Context's resources and that Context's
     * configuration.
     */
    fun getString(@StringRes id: Int): String
    fun getStringArray(@ArrayRes id: Int): Array<String>
}
