/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which the Maven registry
 * does not serve. Own code written from the app's callers (market/graph/BarGraphManager): only the
 * members they call, with a simple horizontal bar chart view that draws the bars.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Bars drawn from the left edge to the right, one x slot per row (the highest x at the top), their
 * length set by the value between the left axis' minimum and maximum. The category labels of the
 * x axis are drawn on the left, the value labels of the right axis along the bottom.
 */
public class HorizontalBarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private BarData data;
    private boolean drawBorders = false;
    private boolean scaleEnabled = true;
    private boolean touchEnabled = true;
    private boolean scrollDisabled = false;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalBarChart(Context context) {
        this(context, null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(dp(11));
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(dp(1));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        // The flag is only stored, so this chart never zooms, whereas in MPAndroidChart it turns
        // pinch scaling on or off.
        scaleEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Keeps the parents (a scroll view) from taking the touches that start on the chart. */
    public void disableScroll() {
        scrollDisabled = true;
    }

    /** Back to the whole chart in view; the chart has no zoom, so it is redrawn as it is. */
    public void fitScreen() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap highlights no bar here, unlike MPAndroidChart, which highlights the tapped bar by
        // default.
        if (!touchEnabled) return false;
        if (scrollDisabled && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float minValue() {
        return axisLeft.hasAxisMinimum() ? axisLeft.getAxisMinimum() : 0f;
    }

    private float maxValue() {
        float max = axisLeft.hasAxisMaximum() ? axisLeft.getAxisMaximum() : (data == null ? 0f : data.getYMax());
        return max <= minValue() ? minValue() + 1f : max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int slots = data == null ? 0 : (int) Math.ceil(data.getXMax());
        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft() + dp(4);
        float top = getPaddingTop() + dp(4);
        float right = getWidth() - getPaddingRight() - dp(8);
        float bottom = getHeight() - getPaddingBottom() - dp(4);
        if (axisRight.isDrawLabelsEnabled()) bottom -= textHeight + dp(4);
        boolean withLegend = legend.isEnabled() && data != null && !data.getDataSets().isEmpty();
        if (withLegend) bottom -= textHeight + dp(4);
        if (xAxis.isDrawLabelsEnabled()) {
            float labelWidth = 0f;
            for (int x = 1; x <= slots; x++) labelWidth = Math.max(labelWidth, textPaint.measureText(xAxis.getFormattedLabel(x)));
            left += labelWidth + dp(6);
        }
        if (right <= left || bottom <= top) return;

        float min = minValue();
        float max = maxValue();
        float slotHeight = slots == 0 ? 0f : (bottom - top) / slots;

        if (axisRight.isDrawGridLinesEnabled() || axisLeft.isDrawGridLinesEnabled()) {
            // There are five vertical grid lines at fixed quarter steps whatever the axes' label
            // settings, whereas MPAndroidChart places grid lines at its computed label positions.
            for (int i = 0; i <= 4; i++) {
                float gx = left + (right - left) * i / 4f;
                canvas.drawLine(gx, top, gx, bottom, linePaint);
            }
        }
        if (xAxis.isDrawGridLinesEnabled()) {
            for (int i = 0; i <= slots; i++) canvas.drawLine(left, top + i * slotHeight, right, top + i * slotHeight, linePaint);
        }
        canvas.drawLine(left, top, left, bottom, linePaint);

        if (data != null) {
            for (IBarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry entry = set.getEntryForIndex(i);
                    float centre = top + (slots - entry.getX() + 0.5f) * slotHeight;
                    float half = slotHeight * data.getBarWidth() / 2f;
                    float value = Math.max(min, Math.min(max, entry.getY()));
                    float end = left + (right - left) * (value - min) / (max - min);
                    barPaint.setColor(set.getColor(i));
                    canvas.drawRect(left, centre - half, end, centre + half, barPaint);
                    if (set.isDrawValuesEnabled()) {
                        canvas.drawText(axisLeft.getFormattedLabel(entry.getY()), end + dp(2), centre + textHeight / 3f, textPaint);
                    }
                }
            }
        }

        if (xAxis.isDrawLabelsEnabled()) {
            for (int x = 1; x <= slots; x++) {
                String label = xAxis.getFormattedLabel(x);
                float centre = top + (slots - x + 0.5f) * slotHeight;
                canvas.drawText(label, left - dp(4) - textPaint.measureText(label), centre + textHeight / 3f, textPaint);
            }
        }
        if (axisRight.isDrawLabelsEnabled()) {
            for (int i = 0; i <= 4; i++) {
                // There are likewise always five value labels, and each value is rounded to a
                // whole number before it reaches the formatter.
                String label = axisRight.getFormattedLabel(Math.round(min + (max - min) * i / 4f));
                float lx = left + (right - left) * i / 4f - textPaint.measureText(label) / 2f;
                canvas.drawText(label, lx, bottom + textHeight + dp(2), textPaint);
            }
        }
        if (drawBorders) canvas.drawRect(left, top, right, bottom, linePaint);
        // Only the first data set, shown with the colour of its first entry, gets a legend entry,
        // whereas MPAndroidChart lists every data set.
        if (withLegend && data.getDataSets().get(0) instanceof com.github.mikephil.charting.data.BarDataSet) {
            com.github.mikephil.charting.data.BarDataSet first = (com.github.mikephil.charting.data.BarDataSet) data.getDataSets().get(0);
            float ly = getHeight() - getPaddingBottom() - dp(4);
            barPaint.setColor(first.getColor(0));
            canvas.drawRect(getPaddingLeft() + dp(4), ly - textHeight, getPaddingLeft() + dp(4) + textHeight, ly, barPaint);
            canvas.drawText(first.getLabel() == null ? "" : first.getLabel(), getPaddingLeft() + dp(8) + textHeight, ly - dp(1), textPaint);
        }
        if (description != null && description.getText() != null && !description.getText().isEmpty()) {
            String text = description.getText();
            canvas.drawText(text, getWidth() - getPaddingRight() - dp(4) - textPaint.measureText(text), getHeight() - getPaddingBottom() - dp(4), textPaint);
        }
    }
}
