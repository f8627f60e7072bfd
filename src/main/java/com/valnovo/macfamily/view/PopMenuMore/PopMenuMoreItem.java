/*
 * Plain holder for one menu entry. PopMenuMore reads its text and resId and returns the whole item
 * on selection, so callers can tell the choice by id.
 */
package com.valnovo.macfamily.view.PopMenuMore;

/**
 * One entry of a PopMenuMore: its id, an icon resource (0 for none) and its text.
 */
public class PopMenuMoreItem {
    public int id;
    public int resId;
    public String text;

    public PopMenuMoreItem(int id, int resId, String text) {
        this.id = id;
        this.resId = resId;
        this.text = text;
    }
}
