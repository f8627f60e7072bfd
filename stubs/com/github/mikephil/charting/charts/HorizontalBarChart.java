// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.HorizontalBarChart): a plain stand-in; bars lie along the x axis.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stub adds nothing to BarChart. The library draws the bars sideways.
 */
public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
