/*
 * Groups a building's number and name with its Floor list, and shows the name through toString so
 * list widgets can render it directly.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A building of a work area with its floors; the lists show it by name.
 */
public class Loft implements Serializable {

    private String loftNo;
    private String loftName;
    /**
     * Null unless filled, so callers must check it before iterating the floors.
     */
    private List<Floor> floorList;

    public String getLoftNo() {
        return loftNo;
    }

    public String getLoftName() {
        return loftName;
    }

    public List<Floor> getFloorList() {
        return floorList;
    }

    @Override
    public String toString() {
        // Returns loftName unchanged, null when absent.
        return loftName;
    }
}
