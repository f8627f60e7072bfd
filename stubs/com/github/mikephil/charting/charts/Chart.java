// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.Chart): a plain stand-in for the chart view; it holds
// the data and settings it is given and draws no chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {
    T data;
    final Legend legend = new Legend();
    String description = "";
    int descriptionColor;
    float descriptionTextSize;
    String noDataTextDescription;
    boolean touchEnabled = true;
    boolean dragDecelerationEnabled = true;
    float dragDecelerationFrictionCoef = 0.9f;
    boolean highlightPerTapEnabled = true;
    float extraLeftOffset, extraTopOffset, extraRightOffset, extraBottomOffset;
    int maxVisibleValueCount = 100;
    Highlight[] highlighted;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) { this.data = data; invalidate(); }
    /** Drops the data. */
    public void clear() { data = null; highlighted = null; invalidate(); }
    public Legend getLegend() { return legend; }
    public void setDescription(String description) { this.description = description; }
    public void setDescriptionColor(int color) { descriptionColor = color; }
    public void setDescriptionTextSize(float size) { descriptionTextSize = size; }
    public void setNoDataTextDescription(String text) { noDataTextDescription = text; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragDecelerationEnabled(boolean enabled) { dragDecelerationEnabled = enabled; }
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTapEnabled = enabled; }
    public void setExtraLeftOffset(float offset) { extraLeftOffset = offset; }
    public void setExtraTopOffset(float offset) { extraTopOffset = offset; }
    public void setExtraRightOffset(float offset) { extraRightOffset = offset; }
    public void setExtraBottomOffset(float offset) { extraBottomOffset = offset; }
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }
    /** Highlights these values; null clears all highlights. */
    public void highlightValues(Highlight[] highs) { highlighted = highs; invalidate(); }

    /** The stand-in draws no animation; the chart shows its end state at once. */
    public void animateX(int durationMillis) { invalidate(); }
    public void animateY(int durationMillis) { invalidate(); }
    /**
     * The stub ignores the easing as well. The library would run the y animation with it.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) { invalidate(); }
}
