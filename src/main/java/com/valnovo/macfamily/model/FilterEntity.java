/*
 * key can only be read through this class, and only selected can change; a fresh instance starts
 * unselected because boolean fields default to false.
 */
package com.valnovo.macfamily.model;

/**
 * An entry of a filter list: its key, shown as the row title, and whether it is selected.
 */
public class FilterEntity {

    private String key;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
