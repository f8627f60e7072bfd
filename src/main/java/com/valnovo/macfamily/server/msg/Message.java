/*
 * Carries one message record as a mutable bean with a user number, task type, title, body, a Long
 * pkid, a message id and a badge, each exposed through a plain getter and setter. Unlike the chat
 * notification model it is not Serializable and keeps its badge as a nullable Integer.
 */
package com.valnovo.macfamily.server.msg;

public class Message {
    private String userNo;
    private String taskType;
    private String msgTitle;
    private String msgBody;
    /**
     * pkid and badge are boxed, so both read as null until set, and unboxing getBadge() into an
     * int throws a NullPointerException when no badge was stored.
     */
    private Long pkid;
    private String msgId;
    private Integer badge;

    public Integer getBadge() {
        return badge;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public Long getPkid() {
        return pkid;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setBadge(Integer badge) {
        this.badge = badge;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setPkid(Long pkid) {
        this.pkid = pkid;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
