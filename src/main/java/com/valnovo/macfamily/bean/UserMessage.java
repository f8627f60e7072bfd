/*
 * A data holder for one message addressed to a user: subject, link, notice window, source and task
 * typing, per-platform paths, push and read flags, and attachments. The flags are Strings rather
 * than booleans. Only isImg and imgPath get starting values; every other field starts null. The
 * getters and setters simply read and replace fields, and none of them derives one field from
 * another.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;
import java.util.List;

public class UserMessage extends BaseProperties{

	private Long userMessageId;

	private String sourceType;

	private Long sourceId;

	private String messageSubject;

	private String messageLink;

	/**
	 * The notice window bounds are both nullable, and nothing here checks that the start comes
	 * before the end.
	 */
	private Date messageNoticeStartDate;

	private Date messageNoticeEndDate;

	/**
	 * isReaded and isPubReaded are separate flags. The class keeps them independent and never
	 * updates one from the other.
	 */
	private String isReaded;

	private String userNo;

	/**
	 * isPushed and isIosPushed are tracked separately, alongside the separate messageAndroidPath
	 * and messageIosPath fields.
	 */
	private String isPushed;

	/**
	 * taskType, superTaskType and subTaskType are independent Strings. No hierarchy between them
	 * is enforced here.
	 */
	private String taskType;

	/**
	 * pushTaskId is a boxed Long and stays null until it is set.
	 */
	private Long pushTaskId;

	private String messageAndroidPath;

	private String messageIosPath;

	private String isIosPushed;

	/**
	 * isImg starts as "N", so getIsImg returns a non-null value on a new object unless a caller
	 * explicitly sets null.
	 */
	private String isImg = "N";

	/**
	 * imgPath also starts non-null, paired with isImg, so getImgPath on a new object never returns
	 * null.
	 */
	private String imgPath = "";

	private String isHasDetail;


	private String superTaskType;

	private String subTaskType;

	private String isPubReaded;

	/**
	 * msgId is a String identifier kept apart from the numeric userMessageId. The class maintains
	 * no link between the two.
	 */
	private String msgId;

	private String linkPath;
	
	/**
	 * affixGroupNo and fileInfoList are set independently. This class never loads the list from
	 * the group number.
	 */
	private String affixGroupNo;
	
	/**
	 * The setter stores the caller's list reference as it is, so later changes to that list show
	 * through the getter.
	 */
	private List<FileInfo> fileInfoList;
	

	public String getAffixGroupNo() {
		return affixGroupNo;
	}

	public List<FileInfo> getFileInfoList() {
		return fileInfoList;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getIsHasDetail() {
		return isHasDetail;
	}

	public String getIsImg() {
		return isImg;
	}

	public String getIsIosPushed() {
		return isIosPushed;
	}

	public String getIsPubReaded() {
		return isPubReaded;
	}

	public String getIsPushed() {
		return isPushed;
	}

	public String getIsReaded() {
		return isReaded;
	}

	public String getLinkPath() {
		return linkPath;
	}

	public String getMessageAndroidPath() {
		return messageAndroidPath;
	}

	public String getMessageIosPath() {
		return messageIosPath;
	}

	public String getMessageLink() {
		return messageLink;
	}

	public Date getMessageNoticeEndDate() {
		return messageNoticeEndDate;
	}

	public Date getMessageNoticeStartDate() {
		return messageNoticeStartDate;
	}

	public String getMessageSubject() {
		return messageSubject;
	}

	public String getMsgId() {
		return msgId;
	}

	public Long getPushTaskId() {
		return pushTaskId;
	}

	public Long getSourceId() {
		return sourceId;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getSubTaskType() {
		return subTaskType;
	}

	public String getSuperTaskType() {
		return superTaskType;
	}

	public String getTaskType() {
		return taskType;
	}

	public Long getUserMessageId() {
		return userMessageId;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setAffixGroupNo(String affixGroupNo) {
		this.affixGroupNo = affixGroupNo;
	}

	public void setFileInfoList(List<FileInfo> fileInfoList) {
		this.fileInfoList = fileInfoList;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * Fields that start with "is" get accessors named getIsX/setIsX, so bean-based mapping sees
	 * property names such as isHasDetail unchanged.
	 */
	public void setIsHasDetail(String isHasDetail) {
		this.isHasDetail = isHasDetail;
	}

	public void setIsImg(String isImg) {
		this.isImg = isImg;
	}

	public void setIsIosPushed(String isIosPushed) {
		this.isIosPushed = isIosPushed;
	}

	public void setIsPubReaded(String isPubReaded) {
		this.isPubReaded = isPubReaded;
	}

	public void setIsPushed(String isPushed) {
		this.isPushed = isPushed;
	}

	public void setIsReaded(String isReaded) {
		this.isReaded = isReaded;
	}

	public void setLinkPath(String linkPath) {
		this.linkPath = linkPath;
	}

	public void setMessageAndroidPath(String messageAndroidPath) {
		this.messageAndroidPath = messageAndroidPath;
	}

	public void setMessageIosPath(String messageIosPath) {
		this.messageIosPath = messageIosPath;
	}

	public void setMessageLink(String messageLink) {
		this.messageLink = messageLink;
	}

	public void setMessageNoticeEndDate(Date messageNoticeEndDate) {
		this.messageNoticeEndDate = messageNoticeEndDate;
	}

	public void setMessageNoticeStartDate(Date messageNoticeStartDate) {
		this.messageNoticeStartDate = messageNoticeStartDate;
	}

	public void setMessageSubject(String messageSubject) {
		this.messageSubject = messageSubject;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setPushTaskId(Long pushTaskId) {
		this.pushTaskId = pushTaskId;
	}

	public void setSourceId(Long sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setSubTaskType(String subTaskType) {
		this.subTaskType = subTaskType;
	}

	public void setSuperTaskType(String superTaskType) {
		this.superTaskType = superTaskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public void setUserMessageId(Long userMessageId) {
		this.userMessageId = userMessageId;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
}
