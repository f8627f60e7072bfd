/*
 * Describes one sign-up form item by id, name and type code, together with its list of offered
 * ActivityReqVal values; every field has a plain getter and setter.
 */
package com.valnovo.macfamily.bean;

import java.util.List;

/**
 * One item of an activity's sign-up form; type "B" is answered by picking one of its values.
 */
public class ActivityRequest {
    private Long activityRequestId;
    private String requestName;
    private String requestType;
    /**
     * The offered values, which stay null if nothing sets them.
     */
    private List<ActivityReqVal> activityReqValList;
    /**
     * A plain flag with no logic in this class; it starts false.
     */
    private boolean kong;

    public Long getActivityRequestId() {
        return activityRequestId;
    }

    public void setActivityRequestId(Long activityRequestId) {
        this.activityRequestId = activityRequestId;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public List<ActivityReqVal> getActivityReqValList() {
        return activityReqValList;
    }

    public void setActivityReqValList(List<ActivityReqVal> activityReqValList) {
        this.activityReqValList = activityReqValList;
    }

    public boolean isKong() {
        return kong;
    }

    public void setKong(boolean kong) {
        this.kong = kong;
    }
}
