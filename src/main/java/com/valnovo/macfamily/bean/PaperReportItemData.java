/*
 * Holds a chart label and its count, both stored and returned unchanged.
 */
package com.valnovo.macfamily.bean;

/**
 * One bar or slice of a result chart: its label and how many answers chose it.
 */
public class PaperReportItemData {
    private String text;
    /**
     * Primitive int, so an item whose count was never set reads 0.
     */
    private int count;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
