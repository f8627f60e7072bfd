// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.AxisBase): holds what both axes share.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {
    boolean drawAxisLine = true;
    boolean drawGridLines = true;
    boolean drawLabels = true;
    int axisLineColor = Color.GRAY;
    float axisLineWidth = 1f;
    float gridLineWidth = 1f;

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public void setAxisLineWidth(float width) { axisLineWidth = width; }
    public void setGridLineWidth(float width) { gridLineWidth = width; }
}
