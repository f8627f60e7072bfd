/*
 * Receives the wheel plus its old and new current-item indexes.
 */
package com.valnovo.macfamily.ccm.view.wheel.widget;

/**
 * Hears that a wheel's current item changed.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
