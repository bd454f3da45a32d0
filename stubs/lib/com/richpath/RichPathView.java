// Stand-in for RichPath (com.richpath): the Maven registry does not serve it.
// Written from the app's callers (InspectBodyFragment, layout attribute app:vector): a view that
// draws a vector drawable's paths, lets code recolour them by name and reports taps on them.
package com.richpath;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.PathParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the vector drawable's viewport size and each path element that has path data into a
 * RichPath, draws the paths in file order, each filled and then stroked, through a matrix that
 * fits the viewport centred into the padded view, and on a finger lift tells the listener which
 * topmost path holds the point. In this stub, elements other than vector and path, such as groups
 * and their transforms, are skipped.
 */
public class RichPathView extends View {

    private static final int[] PATH_ATTRS = sorted(android.R.attr.name, android.R.attr.pathData,
            android.R.attr.fillColor, android.R.attr.strokeColor, android.R.attr.strokeWidth);
    private static final int[] VECTOR_ATTRS = sorted(android.R.attr.viewportWidth, android.R.attr.viewportHeight);

    private final List<RichPath> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private float viewportWidth = 1f;
    private float viewportHeight = 1f;
    private RichPath.OnPathClickListener onPathClickListener;

    public RichPathView(Context context) {
        this(context, null);
    }

    public RichPathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RichPathView);
            int vector = a.getResourceId(R.styleable.RichPathView_vector, 0);
            a.recycle();
            if (vector != 0) setVectorDrawable(vector);
        }
    }

    /** Reads the viewport and the paths of a vector drawable resource. */
    public void setVectorDrawable(int resId) {
        paths.clear();
        XmlResourceParser parser = getResources().getXml(resId);
        try {
            AttributeSet set = Xml.asAttributeSet(parser);
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) continue;
                if ("vector".equals(parser.getName())) {
                    TypedArray a = getResources().obtainAttributes(set, VECTOR_ATTRS);
                    viewportWidth = a.getFloat(index(VECTOR_ATTRS, android.R.attr.viewportWidth), 1f);
                    viewportHeight = a.getFloat(index(VECTOR_ATTRS, android.R.attr.viewportHeight), 1f);
                    a.recycle();
                } else if ("path".equals(parser.getName())) {
                    TypedArray a = getResources().obtainAttributes(set, PATH_ATTRS);
                    String data = a.getString(index(PATH_ATTRS, android.R.attr.pathData));
                    if (data != null) {
                        Path path = PathParser.createPathFromPathData(data);
                        RichPath richPath = new RichPath(path,
                                a.getString(index(PATH_ATTRS, android.R.attr.name)),
                                a.getColor(index(PATH_ATTRS, android.R.attr.fillColor), 0),
                                a.getColor(index(PATH_ATTRS, android.R.attr.strokeColor), 0),
                                a.getFloat(index(PATH_ATTRS, android.R.attr.strokeWidth), 0f));
                        richPath.owner = this;
                        paths.add(richPath);
                    }
                    a.recycle();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the vector drawable " + resId, e);
        } finally {
            parser.close();
        }
        invalidate();
    }

    public RichPath findRichPathByName(String name) {
        for (RichPath path : paths) {
            if (name != null && name.equals(path.getName())) return path;
        }
        return null;
    }

    public RichPath[] findAllRichPaths() {
        return paths.toArray(new RichPath[0]);
    }

    public void setOnPathClickListener(RichPath.OnPathClickListener listener) {
        onPathClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateMatrix();
        canvas.save();
        canvas.concat(matrix);
        for (RichPath path : paths) {
            if (path.getFillColor() != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(path.getFillColor());
                canvas.drawPath(path, paint);
            }
            if (path.getStrokeColor() != 0 && path.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(path.getStrokeColor());
                paint.setStrokeWidth(path.getStrokeWidth());
                canvas.drawPath(path, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        RichPath tapped = pathAt(event.getX(), event.getY());
        if (tapped != null && onPathClickListener != null) onPathClickListener.onClick(tapped);
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The topmost path under a point of the view, in viewport coordinates. */
    private RichPath pathAt(float x, float y) {
        updateMatrix();
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return null;
        float[] point = {x, y};
        inverse.mapPoints(point);
        Region clip = new Region(0, 0, (int) Math.ceil(viewportWidth), (int) Math.ceil(viewportHeight));
        for (int i = paths.size() - 1; i >= 0; i--) {
            Region region = new Region();
            region.setPath(paths.get(i), clip);
            if (region.contains((int) point[0], (int) point[1])) return paths.get(i);
        }
        return null;
    }

    /** Fits the viewport into the view's padded box, keeping its aspect ratio, centred. */
    private void updateMatrix() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        matrix.setRectToRect(new RectF(0, 0, viewportWidth, viewportHeight),
                new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height),
                Matrix.ScaleToFit.CENTER);
    }

    private static int[] sorted(int... attrs) {
        int[] copy = attrs.clone();
        Arrays.sort(copy);
        return copy;
    }

    private static int index(int[] attrs, int attr) {
        return Arrays.binarySearch(attrs, attr);
    }
}
