// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.PointD): a point of two doubles.
package com.github.mikephil.charting.utils;

public class PointD {
    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
