/*
 * Shares single interpolator instances for reuse across animations and offers int and float linear
 * interpolation between two values by a fraction.
 */
package com.google.android.material.animation;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.RestrictTo;

/** Utility class for common animation logic. */
@RestrictTo(LIBRARY_GROUP)
public class AnimationUtils {

  /** Linear interpolator. */
  public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

  public static final TimeInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR =
      new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

  public static final TimeInterpolator FAST_OUT_LINEAR_IN_INTERPOLATOR = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();

  public static final TimeInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR =
      new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();

  /** Decelerating interpolator. */
  public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

  /**
   * Only the step is rounded, not the whole sum: lerp(10, 20, 0.25f) is 10 + round(2.5) = 13.
   * Fractions outside 0..1 go past either end.
   */
  public static int lerp(int startValue, int endValue, float fraction) {
    return startValue + Math.round(fraction * (endValue - startValue));
  }

  /**
   * No rounding: lerp(0f, 10f, 0.5f) returns 5f, and a fraction of 1 returns endValue up to float
   * error.
   */
  public static float lerp(float startValue, float endValue, float fraction) {
    return startValue + (fraction * (endValue - startValue));
  }
}
