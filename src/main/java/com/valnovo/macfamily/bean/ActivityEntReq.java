/*
 * Pairs a form item's id with the text answered for it; activityRequestId holds the same kind of
 * id that an ActivityRequest carries.
 */
package com.valnovo.macfamily.bean;

/**
 * The answer an entry gives to one item of an activity's sign-up form.
 */
public class ActivityEntReq {
    private Long activityRequestId;
    private String requestReply;

    public Long getActivityRequestId() {
        return activityRequestId;
    }

    public void setActivityRequestId(Long activityRequestId) {
        this.activityRequestId = activityRequestId;
    }

    public String getRequestReply() {
        return requestReply;
    }

    public void setRequestReply(String requestReply) {
        this.requestReply = requestReply;
    }
}
