// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Legend): holds the legend settings.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm {
        LINE
    }

    public enum LegendPosition {
        ABOVE_CHART_LEFT
    }

    LegendForm form;
    LegendPosition position;
    float formSize = 8f;
    boolean wordWrapEnabled;
    float xEntrySpace = 6f;
    float yEntrySpace;

    public void setForm(LegendForm form) { this.form = form; }
    public void setPosition(LegendPosition position) { this.position = position; }
    public void setFormSize(float size) { formSize = size; }
    public void setWordWrapEnabled(boolean enabled) { wordWrapEnabled = enabled; }
    public void setXEntrySpace(float space) { xEntrySpace = space; }
    public void setYEntrySpace(float space) { yEntrySpace = space; }
}
