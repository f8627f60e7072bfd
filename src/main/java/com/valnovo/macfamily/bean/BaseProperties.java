/*
 * A serializable base class holding audit fields, an enable flag and two paging counts, each with
 * a plain getter and setter.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Fields shared by the portal's beans: audit data, the enable flag and the paging counts the
 * list queries put on their rows. Each bean names its own id field; getId/setId are the hook the
 * subclasses override to map it.
 */
public class BaseProperties implements Serializable {

    private Date createDate;
    private String creater;
    /**
     * The enable flag is kept as a string, not a boolean.
     */
    private String isEnable;
    private String ownerDept;
    /**
     * Both counts are ints and start at 0 when no value is set.
     */
    private int rowCount;
    private int totalCount;

    /**
     * Returns null here, so a subclass that does not override it gives no id through this call.
     */
    public Object getId() {
        return null;
    }

    /**
     * Ignores its argument unless a subclass overrides it.
     */
    public void setId(String id) {
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public String getOwnerDept() {
        return ownerDept;
    }

    public void setOwnerDept(String ownerDept) {
        this.ownerDept = ownerDept;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
