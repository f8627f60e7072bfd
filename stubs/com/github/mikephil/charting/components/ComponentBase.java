// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.ComponentBase): holds what all chart parts share.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    boolean enabled = true;
    float textSize = 10f;
    int textColor = Color.BLACK;
    float xOffset = 5f;
    float yOffset = 5f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    /**
     * The stub keeps the size as given. The library clamps it to 6–24 and converts it from dp to
     * pixels.
     */
    public void setTextSize(float size) { textSize = size; }
    public void setTextColor(int color) { textColor = color; }
    public void setXOffset(float offset) { xOffset = offset; }
    public void setYOffset(float offset) { yOffset = offset; }
}
