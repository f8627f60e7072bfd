/*
 * Adds a value and its description text to what BaseProperties carries. Both are stored and
 * returned unchanged, so callers can keep the coded value apart from the text shown for it.
 */
package com.valnovo.macfamily.bean;

/**
 * One choosable value of a target employee property (e.g. a department), with its description.
 */
public class EmpProperity extends BaseProperties {
    private String propertyValue;
    private String propertyDesc;

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public String getPropertyDesc() {
        return propertyDesc;
    }

    public void setPropertyDesc(String propertyDesc) {
        this.propertyDesc = propertyDesc;
    }
}
