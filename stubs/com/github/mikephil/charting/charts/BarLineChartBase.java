// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.BarLineChartBase): a plain stand-in holding the axes,
// the zoom and the touch settings of bar and line charts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    final XAxis xAxis = new XAxis();
    final YAxis axisLeft = new YAxis();
    final YAxis axisRight = new YAxis();
    boolean drawGridBackground = true;
    boolean drawBorders;
    int borderColor;
    boolean dragEnabled = true;
    boolean scaleXEnabled = true, scaleYEnabled = true;
    boolean pinchZoom;
    float minOffset = 15f;
    float scaleX = 1f, scaleY = 1f;
    float minScaleX = 1f, minScaleY = 1f;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }
    public void setBorderColor(int color) { borderColor = color; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleXEnabled = enabled; scaleYEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setMinOffset(float offset) { minOffset = offset; }

    /** Multiplies the zoom by these factors, about the point (x, y). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // The stub ignores x and y and keeps only the two scale factors, each raised to its
        // minimum. The library zooms about that point.
        this.scaleX = Math.max(minScaleX, this.scaleX * scaleX);
        this.scaleY = Math.max(minScaleY, this.scaleY * scaleY);
        invalidate();
    }

    /** The least zoom allowed; the zoom is raised to it. */
    public void setScaleMinima(float scaleX, float scaleY) {
        minScaleX = scaleX;
        minScaleY = scaleY;
        this.scaleX = Math.max(scaleX, this.scaleX);
        this.scaleY = Math.max(scaleY, this.scaleY);
        invalidate();
    }

    /** Resets the zoom. */
    public void fitScreen() {
        scaleX = minScaleX;
        scaleY = minScaleY;
        invalidate();
    }
}
