/*
 * A GraphView subclass that can be built from XML layouts through its two attribute constructors.
 * Its init override only calls the parent's init, so it behaves like GraphView.
 */
package com.briritia.garledex.mvp.main.market.graph;

import android.content.Context;
import android.util.AttributeSet;

import com.jjoe64.graphview.GraphView;

public class CustomGraphView extends GraphView {


    public CustomGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        super.init();
    }
}
