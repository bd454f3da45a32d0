/*
 * Returns pageSize() × (pageCount − 1); for example, 100 × (3 − 1) = 200.
 */
package xyz.dramenia.ui

import kotlin.jvm.functions.Function0

internal class PageOffsetCalculator(private val source: PageSource) : Function0<Any> {

    override fun invoke(): Any {
        return source.pageSize() * (source.pageCount - 1)
    }
}
