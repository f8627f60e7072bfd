/*
 * Builds or reuses a single-line, centred TextView per index on every call and keeps a
 * DataSetObservable for WheelView to register on. The array is kept by reference, so edits to it
 * appear on the next draw.
 */
package com.valnovo.macfamily.ccm.view.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items from an array, each shown as a centred line of its text.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final Context context;
    private final T[] items;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        // Out-of-range indexes give null, which WheelView draws as nothing and measures as width
        // 0.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A cached TextView is restyled and reused; any other cached view is dropped for a new
        // TextView.
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setTextColor(0xFF333333);
        view.setSingleLine(true);
        T item = items[index];
        // A null entry shows as empty text.
        view.setText(item == null ? "" : item.toString());
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Offers no empty-item view.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
