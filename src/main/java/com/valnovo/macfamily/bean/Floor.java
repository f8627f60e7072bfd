/*
 * Holds a floor number and name; toString returns the name so list widgets that render items
 * through toString show it directly.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;

/**
 * A floor of a building; the lists show it by name.
 */
public class Floor implements Serializable {

    private String floorNo;
    private String floorName;

    public String getFloorNo() {
        return floorNo;
    }

    public String getFloorName() {
        return floorName;
    }

    /**
     * Returns floorName as is, so a floor whose name was never filled gives null here.
     */
    @Override
    public String toString() {
        return floorName;
    }
}
