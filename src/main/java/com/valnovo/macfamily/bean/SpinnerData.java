/*
 * Couples a stored value with its display text, so a selection can be mapped back to the value
 * that is sent.
 */
package com.valnovo.macfamily.bean;

/**
 * A value and the text shown for it in a spinner or option list.
 */
public class SpinnerData {
    private String value;
    private String text;

    /**
     * Leaves value and text null, for code that fills them through the setters afterwards.
     */
    public SpinnerData() {
    }

    public SpinnerData(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The spinner's ArrayAdapter shows this.
     */
    @Override
    public String toString() {
        // Returns text unchanged, so an item whose text was never set gives null here.
        return text;
    }
}
