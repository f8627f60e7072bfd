/*
 * Adds no behaviour of its own; T is any type, and each item is shown through toString.
 */
package com.valnovo.macfamily.ccm.view.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel items from an array of texts; ArrayWheelAdapter does the work.
 */
public class StringWheelAdapter<T> extends ArrayWheelAdapter<T> {

    public StringWheelAdapter(Context context, T[] items) {
        super(context, items);
    }
}
