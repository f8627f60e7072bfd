/*
 * WheelView calls getItemsCount and getItemView on each measure and draw, passing back the view it
 * cached for that index, and registers an observer for data changes.
 */
package com.valnovo.macfamily.ccm.view.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a WheelView, each given as a view.
 */
public interface WheelAdapter {

    int getItemsCount();

    View getItemView(int index, View cachedView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
