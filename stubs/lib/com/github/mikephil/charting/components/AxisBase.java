/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which the Maven registry
 * does not serve. Own code written from the app's callers (market/graph/BarGraphManager): only the
 * members they call, with a simple horizontal bar chart view that draws the bars.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Common settings of both axes. */
public abstract class AxisBase {
    protected boolean drawLabels = true;
    protected boolean drawGridLines = true;
    protected boolean centerAxisLabels = false;
    protected float granularity = 1f;
    protected Float axisMinimum = null;
    protected Float axisMaximum = null;
    protected IAxisValueFormatter valueFormatter = null;

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** The lowest value of the axis; without one set, the chart takes it from the data. */
    public float getAxisMinimum() {
        return axisMinimum == null ? 0f : axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum == null ? 0f : axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public boolean hasAxisMinimum() {
        return axisMinimum != null;
    }

    public boolean hasAxisMaximum() {
        return axisMaximum != null;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label of a value: the formatter's text, or the value itself. */
    public String getFormattedLabel(float value) {
        // Without a formatter 3.0 gives "3" and 2.5 gives "2.5"; MPAndroidChart falls back to a
        // default formatter with fixed decimals instead.
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, this);
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
