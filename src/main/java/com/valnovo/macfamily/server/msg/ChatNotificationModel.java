/*
 * Holds one chat notification as a plain serializable bean: message type and body, sender and
 * receiver numbers and names, group details, three badge counters, a creation time, attached image
 * infos, a portrait path and a speech duration. Each field is read and written only through its
 * own getter and setter, with no validation or derived values, so whatever a caller sets is
 * exactly what gets serialized or handed on.
 */
package com.valnovo.macfamily.server.msg;

import com.valnovo.macfamily.bean.ImgInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ChatNotificationModel implements Serializable {

    /**
     * The fixed serialVersionUID keeps Java serialization compatible across builds as long as
     * field changes stay compatible; changing it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = -5477996641880231800L;
    private String msgType;
    private String msgBody;
    private String senderNo;
    private String senderName;
    private String receiverNo;
    private String receiverName;
    private String affixeGroupNo;
    /**
     * The three int counters (badge, chatTotalBadge, chatBadge) default to 0 when never set, so a
     * 0 cannot be told apart from a value that was never supplied.
     */
    private int badge;
    /**
     * Date is mutable and the setter stores the given instance itself, so later changes the caller
     * makes to that Date object show up here too.
     */
    private Date createDate;
    private String taskType;
    /**
     * The boxed Long and Integer fields, unlike the int counters, stay null until set, so readers
     * must handle null before unboxing them.
     */
    private Long chatGroupId;
    private String groupName;
    private int chatTotalBadge;
    private int chatBadge;
    /**
     * The setter keeps the caller's list reference rather than a copy, so changing that list
     * elsewhere changes what this model carries; the list and its elements must be serializable
     * for this model to serialize.
     */
    private List<ImgInfo> fileInfos;
    private String senderPortraitPath;
    private Integer speechDuration;

    public String getAffixeGroupNo() {
        return affixeGroupNo;
    }

    public int getBadge() {
        return badge;
    }

    public int getChatBadge() {
        return chatBadge;
    }

    public Long getChatGroupId() {
        return chatGroupId;
    }

    public int getChatTotalBadge() {
        return chatTotalBadge;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public List<ImgInfo> getFileInfos() {
        return fileInfos;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverNo() {
        return receiverNo;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderNo() {
        return senderNo;
    }

    public String getSenderPortraitPath() {
        return senderPortraitPath;
    }

    public Integer getSpeechDuration() {
        return speechDuration;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setAffixeGroupNo(String affixeGroupNo) {
        this.affixeGroupNo = affixeGroupNo;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setChatBadge(int chatBadge) {
        this.chatBadge = chatBadge;
    }

    public void setChatGroupId(Long chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public void setChatTotalBadge(int chatTotalBadge) {
        this.chatTotalBadge = chatTotalBadge;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setFileInfos(List<ImgInfo> fileInfos) {
        this.fileInfos = fileInfos;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverNo(String receiverNo) {
        this.receiverNo = receiverNo;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderNo(String senderNo) {
        this.senderNo = senderNo;
    }

    public void setSenderPortraitPath(String senderPortraitPath) {
        this.senderPortraitPath = senderPortraitPath;
    }

    public void setSpeechDuration(Integer speechDuration) {
        this.speechDuration = speechDuration;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

}
