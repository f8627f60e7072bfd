// Stand-in for MPAndroidChart (com.github.mikephil.charting.animation.Easing): names the easing of an animation.
package com.github.mikephil.charting.animation;

public class Easing {
    /**
     * The stub has only this one option; the library offers many more easings.
     */
    public enum EasingOption {
        EaseInOutQuad
    }
}
