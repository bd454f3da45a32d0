/*
 * Turns a scoring model's label/day pairs into a horizontal bar chart. drawBarGraph converts the
 * data, sets both value axes to run from zero to the larger of 60 and the biggest day count, and
 * then draws one bar per item with its label on the category axis. Each item also parses its label
 * into an optional price range.
 */
package com.briritia.garledex.mvp.main.market.graph

import android.graphics.Color
import com.briritia.garledex.data.market.models.ScoringModel
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.JsonObject
import kotlin.math.max

class BarGraphManager(
    var graph: HorizontalBarChart
) {

    companion object {
        /**
         * This sets a floor for where the axis ends: days up to 45 still give an axis of 0–60,
         * while 90 gives 0–90.
         */
        private const val MIN_DAYS_FOR_SALE_IN_BAR_GRAPH = 60f
    }

    /**
     * Left and right axes get the same range so they match, and touch, scaling and scrolling are
     * switched off.
     */
    private fun prepareBarGraph(minimum: Float, maximum: Float) {
        graph.description = null
        graph.axisLeft.setDrawLabels(false)
        graph.axisLeft.setDrawGridLines(false)
        graph.xAxis.setDrawGridLines(false)
        // A step of 1 matches the whole-number x positions set in draw, so each bar gets one
        // label.
        graph.xAxis.granularity = 1f
        graph.xAxis.setCenterAxisLabels(false)
        graph.legend.isEnabled = false

        graph.setScaleEnabled(false)
        graph.setTouchEnabled(false)

        graph.setDrawBorders(true)
        graph.setDrawBorders(false)

        graph.axisRight.axisMinimum = minimum
        graph.axisLeft.axisMinimum = minimum

        graph.axisRight.axisMaximum = maximum
        graph.axisLeft.axisMaximum = maximum

        graph.disableScroll()
    }

    fun drawBarGraph(market: ScoringModel) {
        val list = convertJsonModels(market.data)
        // An empty or failed conversion gives a maximum of 0, so the axis falls back to 0–60.
        prepareBarGraph(0f, max(MIN_DAYS_FOR_SALE_IN_BAR_GRAPH, getMaximum(list)))
        draw(list)
    }

    /**
     * One failing item discards the whole list rather than just that item.
     */
    private fun convertJsonModels(json: List<ScoringModel.ScoringData>): List<SomeClsass> = try {
        json.map { SomeClsass(it.label, it.days.toFloat()) }
    } catch (e: java.lang.Exception) {
        listOf()
    }

    /**
     * A value that asFloat cannot read throws, which yields an empty list.
     */
    private fun convertJsonModels(json: JsonObject): List<SomeClsass> = try {
        json.entrySet().map { SomeClsass(it.key, it.value.asFloat) }
    } catch (e: java.lang.Exception) {
        listOf()
    }

    /**
     * This starts from 0, so negative days never raise it, and an empty list returns 0.
     */
    private fun getMaximum(list: List<SomeClsass>): Float {
        var maximum = 0f
        for (it in list) {
            if (maximum < it.daysUntilSale) {
                maximum = it.daysUntilSale
            }
        }
        return maximum
    }

    private fun draw(list: List<SomeClsass>) {
        val entries = mutableListOf<BarEntry>()
        // Items are reversed before numbering, so for [A, B, C], C sits at x=1, B at 2 and A at 3.
        val reversedList = list.reversed()

        val labels = mutableListOf<String>()

        reversedList.forEachIndexed { i, soldObj ->
            entries.add(BarEntry(i + 1f, soldObj.daysUntilSale))
            labels.add(soldObj.priceStr)
        }

        val set = BarDataSet(entries, "")
        set.setDrawValues(false)
        // The chart cycles these five colors by bar index, so a sixth bar reuses the first.
        set.colors = getColors()

        graph.xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // x=1 maps to labels[0], and positions outside 1..size, such as 0, get no label.
                val index = value.toInt() - 1
                return if (index >= labels.size || index < 0) "" else labels[index]
            }
        }
        graph.xAxis.position = XAxis.XAxisPosition.BOTTOM

        graph.data = BarData(set)
        graph.data.barWidth = 0.75f

        graph.invalidate()
        graph.fitScreen()
    }

    private fun getColors(): List<Int> =
        listOf("#9966ff", "#4bc0c0", "#ffce56", "#36a2eb", "#ff6384")
            .map { Color.parseColor(it) }


    class SomeClsass(val priceStr: String, val daysUntilSale: Float) {
        var priceMin: Int? = null
        var priceMax: Int? = null

        init {
            // Parses a price range such as "100 - 200", "от 100" or "до 200" into priceMin/priceMax
            try {
                // Spaces are removed first so grouped digits stay one number: "1 000-2 500" gives
                // [1000, 2500].
                val list =
                    priceStr.replace(" ", "").split("[^0-9]+".toRegex()).mapNotNull { it.toIntOrNull() }
                if (list.isNotEmpty()) {
                    // Two numbers in either order become min and max; any other count falls to the
                    // marker checks, which use only the first number.
                    if (list.size == 2) {
                        priceMin = minOf(list[0], list[1])
                        priceMax = maxOf(list[0], list[1])
                    } else {
                        if (priceStr.isNotEmpty()) {
                            if (priceStr.contains("от", true)) {
                                priceMin = list.first()
                                priceMax = Integer.MAX_VALUE
                            }
                            // This is checked second, so a label containing both markers ends with
                            // min unbounded and max set to the first number.
                            if (priceStr.contains("до", true)) {
                                priceMax = list.first()
                                priceMin = Integer.MIN_VALUE
                            }
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }


        override fun toString(): String {
            return "SomeClsass(priceStr='$priceStr', daysUntilSale=$daysUntilSale, priceMin=$priceMin, priceMax=$priceMax)"
        }


    }


}
