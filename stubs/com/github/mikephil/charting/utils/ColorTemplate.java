// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.ColorTemplate): colour palettes for data sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /**
     * These palettes hold the stub's own colours, not the library's.
     */
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(205, 225, 240), Color.rgb(150, 190, 220), Color.rgb(110, 150, 200), Color.rgb(70, 110, 170), Color.rgb(40, 70, 130)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 60, 110), Color.rgb(250, 150, 40), Color.rgb(250, 220, 60), Color.rgb(110, 200, 80), Color.rgb(50, 150, 230)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(250, 180, 180), Color.rgb(250, 220, 170), Color.rgb(200, 235, 190), Color.rgb(180, 215, 245), Color.rgb(220, 190, 240)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 40), Color.rgb(240, 130, 0), Color.rgb(240, 200, 0), Color.rgb(30, 160, 60), Color.rgb(30, 90, 200)};
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 240, 150), Color.rgb(250, 250, 150), Color.rgb(250, 210, 150), Color.rgb(160, 230, 250), Color.rgb(250, 150, 150)};

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
