/*
 * Holds one choice's text in requestValue, with a plain getter and setter.
 */
package com.valnovo.macfamily.bean;

/**
 * One value offered for a choice item of an activity's sign-up form.
 */
public class ActivityReqVal {
    private String requestValue;

    public String getRequestValue() {
        return requestValue;
    }

    public void setRequestValue(String requestValue) {
        this.requestValue = requestValue;
    }
}
