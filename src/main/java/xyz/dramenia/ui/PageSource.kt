package xyz.dramenia.ui

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.roundToInt

/**
 * One label of the rating row. The labels share the row equally, and the row is as wide as the
 * seek bar's range, so label index i (from 1) covers the pixels [(i - 1) * width, i * width). The
 * thumb stops on the row's ticks, spread evenly from 0 to the row's width; offsetFor shifts the
 * thumb position by the distance between this label's centre and its tick, so the label counts as
 * selected around its own tick.
 */
class PageSource(
    val textView: AppCompatTextView,
    val index: Int,
    private val container: LinearLayout,
    val design: DesignTokens,
) : MeasuredViewHolder {
    override val itemView: View
        get() = textView

    /** Labels up to and including this one. */
    val pageCount: Int
        get() = index

    val scale: Int
        get() = length()

    private val measuredWidth = MeasuredWidthFunction(this)

    /** Start of this label in the row. */
    val offset: Lazy<Any> = lazy { PageOffsetCalculator(this)() }
    val minValue: Lazy<Any?> = lazy(ProductLambda(this))
    /**
     * Last value of this label: minValue 10 and width 5 give 14.
     */
    val maxValue: Lazy<Any?> = lazy { (minValue.value as Int) + length() - 1 }
    val range: IntRange by lazy(ValueRangeLambda(this))
    /**
     * Distance between this label's centre and its tick.
     */
    private val centreToTick: Int by lazy(ThumbPositionFunction(this))

    /** Tick of this label: where the thumb snaps to when the label is chosen. */
    val progress: Int
        get() = (offset.value as Int) + length() / 2 - centreToTick

    /**
     * index starts at 1, so the first label's base is 0.
     */
    fun baseValue(): Int = index - 1

    fun pageSize(): Int = length()

    fun length(): Int = measuredWidth()

    fun offsetFor(progress: Int): Int = centreToTick

    /** The tick nearest to the given position in the row. */
    fun snap(position: Int): Int {
        val labels = container.childCount
        // Ticks are width / (labels - 1) apart: 4 labels on a 300 px row give a step of 100.
        val step = if (labels > 1) container.width.toFloat() / (labels - 1) else container.width.toFloat()
        // A row not yet laid out has width 0; returning 0 avoids dividing by zero.
        if (step <= 0f) return 0
        // Example: step 100, position 149 snaps to 100 and position 150 to 200.
        return ((position / step).roundToInt() * step).roundToInt()
    }
}
