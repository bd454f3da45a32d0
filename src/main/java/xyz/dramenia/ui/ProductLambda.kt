/*
 * Returns baseValue times scale of the PageSource, recomputed on every call.
 */
package xyz.dramenia.ui

class ProductLambda(private val calculator: PageSource) : Function0<Any?> {
    override fun invoke(): Any {
        return (this.calculator.baseValue() * this.calculator.scale)
    }
}
