/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which the Maven registry
 * does not serve. Own code written from the app's callers (market/graph/BarGraphManager): only the
 * members they call, with a simple horizontal bar chart view that draws the bars.
 */
package com.github.mikephil.charting.data;

/** One bar: its slot on the x axis and its value. */
public class BarEntry {
    /**
     * The coordinates are final here, while the library's BarEntry has setX, setY and stacked
     * values.
     */
    private final float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
