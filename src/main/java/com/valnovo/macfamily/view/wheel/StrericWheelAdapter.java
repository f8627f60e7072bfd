/*
 * Wraps a string array as the items of a WheelView. A null array counts as empty, and an index out
 * of range gives null instead of throwing.
 */
package com.valnovo.macfamily.view.wheel;

/**
 * The items of a WheelView: a plain array of strings.
 */
public class StrericWheelAdapter {

    private final String[] items;

    public StrericWheelAdapter(String[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public String getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items[index] : null;
    }
}
