/*
 * A serializable work area holding its number, name and Loft list, read through getters only.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A work area with its buildings; the lists show it by name.
 */
public class Area implements Serializable {

    private String areaNo;
    private String areaName;
    private List<Loft> loftList;

    public String getAreaNo() {
        return areaNo;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<Loft> getLoftList() {
        return loftList;
    }

    /**
     * Returns the name alone, so any list that calls toString shows it; a null name gives null.
     */
    @Override
    public String toString() {
        return areaName;
    }
}
