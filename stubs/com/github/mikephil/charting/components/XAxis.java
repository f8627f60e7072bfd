// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.XAxis): holds the x axis settings.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM, BOTTOM_INSIDE
    }

    XAxisPosition position;
    boolean avoidFirstLastClipping;
    int spaceBetweenLabels = 4;
    int labelsToSkip = -1;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public void setAvoidFirstLastClipping(boolean enabled) { avoidFirstLastClipping = enabled; }
    public void setSpaceBetweenLabels(int characters) { spaceBetweenLabels = characters; }
    /** Labels are skipped as space needs again. */
    public void resetLabelsToSkip() { labelsToSkip = -1; }
}
