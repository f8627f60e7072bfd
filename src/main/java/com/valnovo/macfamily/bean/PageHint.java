/*
 * Holds one page hint string, stored and returned unchanged.
 */
package com.valnovo.macfamily.bean;

/**
 * The hint text configured for a page.
 */
public class PageHint {

    private String hint;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
