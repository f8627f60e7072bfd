// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.YAxis): holds a y axis' settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    boolean startAtZero;
    boolean drawZeroLine;
    Float axisMinValue;

    public void setPosition(YAxisLabelPosition position) { this.position = position; }
    public void setStartAtZero(boolean enabled) { startAtZero = enabled; }
    public void setDrawZeroLine(boolean enabled) { drawZeroLine = enabled; }
    public void setAxisMinValue(float min) { axisMinValue = min; }
}
