package com.valnovo.macfamily.bean;

import java.util.List;

public class Notice extends BaseProperties {

    /**
     * This value is fixed so that serialized copies still match. Changing it makes previously
     * written instances unreadable.
     */
    private static final long serialVersionUID = -2168202383032757607L;
    private String affixGroupNo;
    /**
     * These two fields are booleans exposed as isCheck()/setCheck() and isEdit()/setEdit(), so the
     * bean properties are named check and edit, not isCheck and isEdit.
     */
    private boolean isCheck;
    private boolean isEdit;
    private String isPubNotice;
    private String linkPath;
    private String messageType;
    private String msgId;
    private Long pushTaskId;
    private Long sourceId;
    private String sourceType;
    private String subTaskType;
    private String superTaskType;
    private String taskType;
    private Long userMessageId;
    private String isReaded;
    private String userNo;
    private String isPubReaded;
    private String title;
    private String detail;
    /**
     * hasDetails (boolean) and isHasDetail (String) are separate fields, and no code here syncs
     * them. The two constructors and the setters fill them independently.
     */
    private boolean hasDetails;
    private List<FileInfo> fileInfoList;
    
    /**
     * This is the only constructor that takes userNo.
     */
    public Notice(Long userMessageId, String userNo, String isReaded, String isPubReaded, String title, String detail,
            boolean hasDetails) {
        this.userMessageId = userMessageId;
        this.isReaded = isReaded;
        this.userNo = userNo;
        this.isPubReaded = isPubReaded;
        this.title = title;
        this.detail = detail;
        this.hasDetails = hasDetails;
    }
    
    /**
     * Field initialisation runs before any constructor body, whatever its place in the file.
     * Keeping this declaration between constructors therefore changes nothing.
     */
    private String isHasDetail;
    
    private String isIosPushed;

    /**
     * There is no userNo parameter, so the assignment below reads the field itself and userNo
     * stays null. Call setUserNo afterwards if it is needed.
     */
    public Notice(Long userMessageId, String isReaded, String isPubReaded, String title, String detail, boolean hasDetails) {
        this.userMessageId = userMessageId;
        this.isReaded = isReaded;
        this.userNo = userNo;
        this.isPubReaded = isPubReaded;
        this.title = title;
        this.detail = detail;
        this.hasDetails = hasDetails;
    }
    
    /**
     * As in the constructor above, userNo stays null here. This is the only constructor that sets
     * fileInfoList and isHasDetail.
     */
    public Notice(Long userMessageId, String isReaded, String isPubReaded, String title, String detail, boolean hasDetails, 
    		List<FileInfo> fileInfoList, String isHasDetail) {
        this.userMessageId = userMessageId;
        this.isReaded = isReaded;
        this.userNo = userNo;
        this.isPubReaded = isPubReaded;
        this.title = title;
        this.detail = detail;
        this.hasDetails = hasDetails;
        // The list is stored by reference, so later changes made by the caller show up in this
        // notice.
        this.fileInfoList = fileInfoList;
        this.isHasDetail = isHasDetail;
    }

    /**
     * The no-argument constructor leaves every reference null and every boolean false, ready to be
     * filled by the setters.
     */
    public Notice() {}

    /**
     * @return the serialVersionUID
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * @return the affixGroupNo
     */
    public String getAffixGroupNo() {
        return affixGroupNo;
    }

    /**
     * @return the detail
     */
    public String getDetail() {
        return detail;
    }

    /**
     * @return the fileInfoList
     */
    public List<FileInfo> getFileInfoList() {
        // This returns the stored list itself, which may be null when it was never set.
        return fileInfoList;
    }

    /**
     * @return the isHasDetail
     */
    public String getIsHasDetail() {
        return isHasDetail;
    }

    /**
     * @return the isIosPushed
     */
    public String getIsIosPushed() {
        return isIosPushed;
    }

    /**
     * @return the isPubNotice
     */
    public String getIsPubNotice() {
        return isPubNotice;
    }

    /**
     * @return the isPubReaded
     */
    public String getIsPubReaded() {
        return isPubReaded;
    }

    /**
     * @return the isReaded
     */
    public String getIsReaded() {
        return isReaded;
    }

    /**
     * @return the linkPath
     */
    public String getLinkPath() {
        return linkPath;
    }

    /**
     * @return the messageType
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * @return the msgId
     */
    public String getMsgId() {
        return msgId;
    }

    /**
     * @return the pushTaskId
     */
    public Long getPushTaskId() {
        return pushTaskId;
    }

    /**
     * @return the sourceId
     */
    public Long getSourceId() {
        return sourceId;
    }

    /**
     * @return the sourceType
     */
    public String getSourceType() {
        return sourceType;
    }

    /**
     * @return the subTaskType
     */
    public String getSubTaskType() {
        return subTaskType;
    }

    /**
     * @return the superTaskType
     */
    public String getSuperTaskType() {
        return superTaskType;
    }

    /**
     * @return the taskType
     */
    public String getTaskType() {
        return taskType;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the userMessageId
     */
    public Long getUserMessageId() {
        return userMessageId;
    }

    /**
     * @return the userNo
     */
    public String getUserNo() {
        return userNo;
    }

    /**
     * @return the hasDetails
     */
    public boolean isHasDetails() {
        return hasDetails;
    }

    /**
     * @return the check
     */
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * @return the edit
     */
    public boolean isEdit() {
        return isEdit;
    }

    /**
     * @param checked the checked to set
     */
    public void setCheck(boolean checked) {
        this.isCheck = checked;
    }

    /**
     * @param affixGroupNo the affixGroupNo to set
     */
    public void setAffixGroupNo(String affixGroupNo) {
        this.affixGroupNo = affixGroupNo;
    }

    /**
     * @param detail the detail to set
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * @param edit the edit to set
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    /**
     * @param fileInfoList the fileInfoList to set
     */
    public void setFileInfoList(List<FileInfo> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }

    /**
     * @param hasDetails the hasDetails to set
     */
    public void setHasDetails(boolean hasDetails) {
        this.hasDetails = hasDetails;
    }

    /**
     * @param isHasDetail the isHasDetail to set
     */
    public void setIsHasDetail(String isHasDetail) {
        this.isHasDetail = isHasDetail;
    }

    /**
     * @param isIosPushed the isIosPushed to set
     */
    public void setIsIosPushed(String isIosPushed) {
        this.isIosPushed = isIosPushed;
    }

    /**
     * @param isPubNotice the isPubNotice to set
     */
    public void setIsPubNotice(String isPubNotice) {
        this.isPubNotice = isPubNotice;
    }

    /**
     * @param isPubReaded the isPubReaded to set
     */
    public void setIsPubReaded(String isPubReaded) {
        this.isPubReaded = isPubReaded;
    }

    /**
     * @param isReaded the isReaded to set
     */
    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }

    /**
     * @param linkPath the linkPath to set
     */
    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    /**
     * @param messageType the messageType to set
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * @param msgId the msgId to set
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * @param pushTaskId the pushTaskId to set
     */
    public void setPushTaskId(Long pushTaskId) {
        this.pushTaskId = pushTaskId;
    }

    /**
     * @param sourceId the sourceId to set
     */
    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * @param sourceType the sourceType to set
     */
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * @param subTaskType the subTaskType to set
     */
    public void setSubTaskType(String subTaskType) {
        this.subTaskType = subTaskType;
    }

    /**
     * @param superTaskType the superTaskType to set
     */
    public void setSuperTaskType(String superTaskType) {
        this.superTaskType = superTaskType;
    }

    /**
     * @param taskType the taskType to set
     */
    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param userMessageId the userMessageId to set
     */
    public void setUserMessageId(Long userMessageId) {
        this.userMessageId = userMessageId;
    }

    /**
     * @param userNo the userNo to set
     */
    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

}
