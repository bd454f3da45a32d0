/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which the Maven registry
 * does not serve. Own code written from the app's callers (market/graph/BarGraphManager): only the
 * members they call, with a simple horizontal bar chart view that draws the bars.
 */
package com.github.mikephil.charting.components;

/** A text drawn in the corner of the chart. */
public class Description {
    /**
     * Empty by default, unlike MPAndroidChart's "Description Label".
     */
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
