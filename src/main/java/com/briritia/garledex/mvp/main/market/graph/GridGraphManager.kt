/*
 * Draws a market scatter chart on a CustomGraphView, placing each advert as a white circle at
 * mileage (x) and price (y) over a 9×7 grid of colored cells. showData runs graph.init() and
 * reapplies the label settings, then builds fixed axis bounds from the market's minimum mileage
 * and price plus step × cell count. The cell series is added before the car series, so circles are
 * drawn on top. Tapping a circle passes its Car to onCarPointClicked.
 */
package com.briritia.garledex.mvp.main.market.graph

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

import com.briritia.garledex.common.ShiftList
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.market.models.MarketModel
import com.jjoe64.graphview.DefaultLabelFormatter
import com.jjoe64.graphview.GridLabelRenderer
import com.jjoe64.graphview.series.DataPointInterface
import com.jjoe64.graphview.series.PointsGraphSeries

import me.pelmetia.extension.getDp

class GridGraphManager(var graph: CustomGraphView) {
    /**
     * Called with the tapped car; while null, taps do nothing.
     */
    var onCarPointClicked: ((Car) -> Unit)? = null

    /**
     * The axis span is min + step × COUNT_COLUMNS (or COUNT_ROWS). With manual bounds, 10
     * horizontal labels split 9 columns into equal intervals and 8 vertical labels split 7 rows,
     * so the label spacing matches the cells.
     */
    companion object {
        const val COUNT_ROWS = 7
        const val COUNT_COLUMNS = 9
        const val COUNT_VERTICAL_LABELS = 8
        const val COUNT_HORIZONTAL_LABELS = 10
    }

    fun init() {
        prepareGraph()
    }

    private fun prepareGraph() {
        graph.gridLabelRenderer.numVerticalLabels = COUNT_VERTICAL_LABELS

        graph.gridLabelRenderer.numHorizontalLabels = COUNT_HORIZONTAL_LABELS

        // Turning rounding off keeps the labels on the exact manual bounds instead of moving them
        // to rounded values.
        graph.gridLabelRenderer.setHumanRounding(false, false)
        graph.gridLabelRenderer.textSize = 11.getDp()

        graph.gridLabelRenderer.gridStyle = GridLabelRenderer.GridStyle.NONE

        // Both axes show values divided by 1000, so a mileage of 150000 is labelled as 150 by the
        // default formatter.
        graph.gridLabelRenderer.labelFormatter = object : DefaultLabelFormatter() {
            override fun formatLabel(value: Double, isValueX: Boolean): String {
                return if (isValueX) {
                    super.formatLabel(value/1000, isValueX)
                } else {
                    super.formatLabel(value/1000, isValueX)
                }
            }

        }
    }

    fun showData(market: MarketModel): Boolean {
        // prepareGraph runs after graph.init(), so the label settings are applied after whatever
        // init changes.
        graph.init()
        prepareGraph()
        // Returns false when nothing new was drawn.
        return drawGridGraph(market)
    }

    private fun drawGridGraph(market: MarketModel): Boolean {
        // With three or fewer adverts this returns before removeAllSeries, so any previous series
        // stay on the graph.
        if (market.data.adverts.size <= 3) return false

        // Used as plain bounds: left/top hold the minimum mileage/price, and right/bottom hold min
        // + step × count. For example, minMileage 0 and mileageStep 20000 give right = 180000.
        val viewPort = RectF(
                market.data.minMileage.toFloat(),
                market.data.minPrice.toFloat(),
                market.data.minMileage.toFloat() + market.data.mileageStep * COUNT_COLUMNS,
                market.data.minPrice.toFloat() + market.data.priceStep * COUNT_ROWS)
        // These reduce to mileageStep × 9 and priceStep × 7. A step of 0 gives 0 and returns false
        // before anything is cleared.
        val resultWidth =
                market.data.minMileage.toFloat() + market.data.mileageStep * COUNT_COLUMNS - market.data.minMileage
        val resultHeight =
                (market.data.minPrice + market.data.priceStep * COUNT_ROWS - market.data.minPrice).toInt()
        if (resultWidth < 1 || resultHeight < 1) return false


        // Old series are removed before new ones are added. Cells are added before points so the
        // points draw above them.
        graph.removeAllSeries()
        setViewPort(viewPort)
        drawColorsRectangles(viewPort, market)

        // Each advert becomes one Car, in advert order. Some positional arguments are fixed values
        // rather than advert fields.
        val cars = mutableListOf<Car>()
        market.data.adverts.map {

            cars.add(Car(
                    it.id
                    , it.name
                    , it.year.toString()
                    , it.year
                    , it.mileage
                    , it.transmission.toString()
                    , it.transmission
                    , it.localTime
                    , it.settlement ?: ""
                    , it.price
                    , it.diff
                    , it.regionId
                    , it.ownersCount
                    , it.isBroked
                    , false
                    , it.modelId
                    , it.volume
                    , it.color
                    , it.bodyType
                    , it.clicked
                    , it.previousPrice
                    , null
                    , it.hasRegHistory
                    , it.imageUrl
                    , it.isFakeNumber
                    , it.isPhoneRegion
                    , it.imagesCount
                    , it.externSource
                    , true
                    , it.phoneCount
                    , false
                    , it.diffLiteral
                    , it.hasDouble
                    , false
                    , it.is404
                    , Car.AdvertGarledex("")
                    , -1
                    , it.generationId
                    , it.engine
                    , it.avgPriceType
            ))
        }
        drawCarsPoints(cars)
        return true
    }

    private fun setViewPort(viewPort: RectF) {
        graph.viewport.setXAxisBoundsManual(true)
        graph.viewport.setYAxisBoundsManual(true)

        graph.viewport.setMinX(viewPort.left.toDouble())
        graph.viewport.setMinY(viewPort.top.toDouble())

        graph.viewport.setMaxX(viewPort.right.toDouble())
        graph.viewport.setMaxY(viewPort.bottom.toDouble())
    }

    private fun drawCarsPoints(cars: MutableList<Car>) {
        val points = mutableListOf<CarPoint>()
        cars.forEach { car ->
            points.add(CarPoint(car.mileage.toDouble(), car.price.toDouble(), car))
        }

        // Points are sorted by mileage because the series takes its points in ascending x order.
        val series = PointsGraphSeries<DataPointInterface>(points.sortedBy { it.x }.toTypedArray())
        series.setCustomShape(object : PointsGraphSeries.CustomShape {
            override fun draw(canvas: Canvas?, paint: Paint?, x: Float, y: Float, dataPoint: DataPointInterface?) {
                // The white fill (radius 15) is drawn first. The gray ring (radius 16, width 5)
                // goes on top and overlaps the fill's edge.
                drawCircle(canvas!!, x, y, 15f)
                drawStrokeCircle(canvas!!, x, y, 16f, Color.GRAY)
            }

        })
        // Only a CarPoint that carries a car triggers the callback.
        series.setOnDataPointTapListener { _, dataPoint ->
            if (dataPoint is CarPoint && dataPoint.car != null) {
                onCarPointClicked?.invoke(dataPoint.car!!)
            }
        }
        graph.addSeries(series)
    }

    /**
     * Builds 15 entries: five green, then five yellow, then five red.
     */
    private fun getColorsShiftArray(): ShiftList<Int> {
        val colorsShiftArray = ShiftList<Int>()
        for (distance in 1..3) {
            val color = when (distance) {
                1 -> Color.parseColor("#7dc855")
                2 -> Color.parseColor("#f6c547")
                3 -> Color.parseColor("#da0505")
                else -> Color.BLACK
            }
            for (i in 1..5) {
                colorsShiftArray.add(color)
            }
        }
        return colorsShiftArray
    }

    private fun drawColorsRectangles(viewPort: RectF, market: MarketModel) { // color rectangles
        // The x span is read back from the viewport set just before. The y span comes from the
        // rect. Both equal step × count.
        val xDelta = Math.abs(graph.viewport.getMaxX(false) - graph.viewport.getMinX(false))
        val yDelta = Math.abs(viewPort.top - viewPort.bottom)

        // For example, an x span of 180000 over 9 columns gives an xStep of 20000, so column 0 is
        // centred at min + 10000.
        val xStep = xDelta / COUNT_COLUMNS
        val yStep = yDelta.toDouble() / COUNT_ROWS

        val points = mutableListOf<ColoredPoint>()

        val colorsShiftArray = getColorsShiftArray()
        // Column x takes its colors from list entries 0..6. shiftLeft is then called, so each
        // following column reads the list after one more shift.
        for (x in 0 until COUNT_COLUMNS) {
            for (y in 0 until COUNT_ROWS) {
                // Each point is the centre of its cell: min + index × step + half a step.
                points.add(ColoredPoint(x * xStep + xStep / 2 + Math.min(viewPort.left, viewPort.right),
                        y * yStep + yStep / 2 + Math.min(viewPort.top, viewPort.bottom), colorsShiftArray[y]))
            }
            colorsShiftArray.shiftLeft()
        }

        val series = PointsGraphSeries<DataPointInterface>(points.sortedBy { it.x }.toTypedArray())
        graph.addSeries(series)

        series.setCustomShape(object : PointsGraphSeries.CustomShape {
            override fun draw(canvas: Canvas?, paint: Paint?, x: Float, y: Float, dataPoint: DataPointInterface?) {
                // Half the cell size in pixels is recomputed at draw time from the current content
                // size, so the rectangles follow the view's size.
                val width = graph.graphContentWidth / COUNT_COLUMNS / 2f
                val height = graph.graphContentHeight / COUNT_ROWS / 2f

                if (dataPoint is ColoredPoint) {
                    // Sets the color on the paint passed in by the series, per point, before
                    // drawing that point.
                    dataPoint.color?.let { paint!!.color = it }
                }

                // Insetting each side by 2 px leaves a 4 px gap between neighbouring cells.
                val borderOffset = 2f
                canvas!!.drawRect(x - width + borderOffset, y - height + borderOffset,
                        x + width - borderOffset, y + height - borderOffset, paint!!)
            }

        })
    }

    /**
     * A new Paint is created on every call, once per point drawn.
     */
    private fun drawStrokeCircle(canvas: Canvas, x: Float, y: Float, radius: Float, color: Int) {
        val paint = Paint()
        paint.color = color
        paint.strokeWidth = 5f

        paint.style = Paint.Style.STROKE

        canvas.drawCircle(x, y, radius, paint)
    }

    private fun drawCircle(canvas: Canvas, x: Float, y: Float, radius: Float) {
        val paint = Paint()
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL

        canvas.drawCircle(x, y, radius, paint)
    }
}
