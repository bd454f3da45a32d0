/*
 * Builds an inclusive IntRange from the current min and max values; for example 1.9 and 5.2 give
 * 1..5.
 */
package xyz.dramenia.ui

class ValueRangeLambda(private val calculator: PageSource) : Function0<IntRange> {
    override fun invoke(): IntRange {
        return IntRange((this.calculator.minValue.value as Number).toInt(), (this.calculator.maxValue.value as Number).toInt())
    }
}
