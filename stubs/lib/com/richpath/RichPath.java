// Stand-in for RichPath (com.richpath): the Maven registry does not serve it.
// Written from the app's callers (InspectBodyFragment): a named, coloured path of a RichPathView.
package com.richpath;

import android.graphics.Path;
import android.view.View;

/** One path of a vector drawing, with its name and colours; colour changes redraw the view. */
public class RichPath extends Path {

    /** Told which path the user tapped. */
    public interface OnPathClickListener {
        void onClick(RichPath richPath);
    }

    private final String name;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    View owner;

    RichPath(Path src, String name, int fillColor, int strokeColor, float strokeWidth) {
        super(src);
        this.name = name;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public String getName() {
        return name;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        if (owner != null) owner.invalidate();
    }

    /**
     * Package-private here; the library's stroke getters and setters are public.
     */
    int getStrokeColor() {
        return strokeColor;
    }

    float getStrokeWidth() {
        return strokeWidth;
    }
}
