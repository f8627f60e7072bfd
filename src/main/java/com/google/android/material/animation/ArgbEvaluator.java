package com.google.android.material.animation;

import android.animation.TypeEvaluator;

/**
 * This evaluator can be used to perform type interpolation between integer values that represent
 * ARGB colors.
 */
public class ArgbEvaluator implements TypeEvaluator {

  /**
   * One stateless instance is shared by all callers.
   */
  private static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

  public static ArgbEvaluator getInstance() {
    return INSTANCE;
  }

  /**
   * This function returns the calculated in-between value for a color interpolation.
   */
  @Override
  public Object evaluate(float fraction, Object startValue, Object endValue) {
    // Both values must be Integer; any other type throws ClassCastException.
    int startInt = (Integer) startValue;
    // The 0xff mask keeps each channel in 0..255 even though >> on a negative int keeps the sign
    // bits.
    float startA = ((startInt >> 24) & 0xff) / 255.0f;
    float startR = ((startInt >> 16) & 0xff) / 255.0f;
    float startG = ((startInt >> 8) & 0xff) / 255.0f;
    float startB = (startInt & 0xff) / 255.0f;

    // Convert from sRGB to linear.
    startR = (float) Math.pow(startR, 2.2);
    startG = (float) Math.pow(startG, 2.2);
    startB = (float) Math.pow(startB, 2.2);

    int endInt = (Integer) endValue;
    float endA = ((endInt >> 24) & 0xff) / 255.0f;
    float endR = ((endInt >> 16) & 0xff) / 255.0f;
    float endG = ((endInt >> 8) & 0xff) / 255.0f;
    float endB = (endInt & 0xff) / 255.0f;

    // Convert from sRGB to linear.
    endR = (float) Math.pow(endR, 2.2);
    endG = (float) Math.pow(endG, 2.2);
    endB = (float) Math.pow(endB, 2.2);

    // Compute the interpolated color in linear space.
    float a = startA + fraction * (endA - startA);
    float r = startR + fraction * (endR - startR);
    float g = startG + fraction * (endG - startG);
    float b = startB + fraction * (endB - startB);

    // Convert back to sRGB in the [0..255] range.
    r = (float) Math.pow(r, 1 / 2.2) * 255.0f;
    g = (float) Math.pow(g, 1 / 2.2) * 255.0f;
    b = (float) Math.pow(b, 1 / 2.2) * 255.0f;

    // Example: fraction 0.5 from black to white gives linear 0.5, then 0.5^(1/2.2) ≈ 0.73, about
    // 186 per channel rather than 128.
    return Math.round(a * 255) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
  }
}
