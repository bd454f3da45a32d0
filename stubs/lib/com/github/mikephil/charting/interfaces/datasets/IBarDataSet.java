/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which the Maven registry
 * does not serve. Own code written from the app's callers (market/graph/BarGraphManager): only the
 * members they call, with a simple horizontal bar chart view that draws the bars.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** A set of bars as the chart reads it. */
public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of the bar at this index; the colours repeat when there are fewer of them. */
    int getColor(int index);

    boolean isDrawValuesEnabled();
}
