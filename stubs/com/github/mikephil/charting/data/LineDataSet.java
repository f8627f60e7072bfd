// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.LineDataSet): holds a line's entries and look.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    boolean drawCubic;
    float cubicIntensity;
    boolean drawFilled;
    int circleColor;
    float lineWidth;
    float circleRadius;
    int fillColor;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setDrawCubic(boolean enabled) { drawCubic = enabled; }
    /**
     * The stub stores the intensity as given. The library clamps it to 0.05–1.
     */
    public void setCubicIntensity(float intensity) { cubicIntensity = intensity; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public void setCircleColor(int color) { circleColor = color; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setFillColor(int color) { fillColor = color; }
}
