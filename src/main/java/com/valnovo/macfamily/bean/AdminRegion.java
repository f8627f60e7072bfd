/*
 * Holds a region's number and name plus its child regions, so regions nest into a tree that
 * serializes whole.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An administrative region (province or city) with its child regions.
 */
public class AdminRegion implements Serializable {

    private String areaNo;
    private String areaName;
    /**
     * Has a getter but no setter; it is null unless it was filled in when the object was built.
     */
    private List<AdminRegion> children;

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<AdminRegion> getChildren() {
        return children;
    }
}
