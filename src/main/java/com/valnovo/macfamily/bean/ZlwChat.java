/*
 * Mutable holder for one chat record: sender and receiver numbers, names and portrait paths, the
 * message text and type, a speech duration, an attachment group number, a group id, read state and
 * a list of file infos. Apart from inherited members it adds only getters and setters. The one
 * twist is that chartGroupId has two accessor pairs writing the same field.
 */
package com.valnovo.macfamily.bean;

import java.util.List;

/**
 * ZLW聊天记录
 */
public class ZlwChat extends BaseProperties {

	/**
	 * A Long, so it is null until set; code reading it must handle that.
	 */
	private Long zlwChatId;

	private String receiverUserNo;

	private String receiverName;
	
	private String receiverPortraitPath;

	private String senderUserNo;

	private String senderName;
	
	private String senderPortraitPath;

	private String msgContent;
	
	private String deleteEmpNo;

	private String msgType;
	
	/**
	 * The boxed Integer stays null when unset, whereas unReadCount below is a primitive that reads
	 * 0, so only this field can tell "not given" apart from zero.
	 */
	private Integer speechDuration;
	
	private String affixGroupNo;
	
	private Long chartGroupId;
	
	private int unReadCount; // 未读消息数
	
	private String isRead;// 是否已读

	/**
	 * Has no initializer, so getFileInfos returns null until setFileInfos is called; the setter
	 * keeps the caller's list by reference.
	 */
	private List<ImgInfo> fileInfos;

	public Long getZlwChatId() {
		return this.zlwChatId;
	}

	public void setZlwChatId(Long zlwChatId) {
		this.zlwChatId = zlwChatId;
	}
	public String getReceiverUserNo() {
		return this.receiverUserNo;
	}

	public void setReceiverUserNo(String receiverUserNo) {
		this.receiverUserNo = receiverUserNo;
	}
	public String getReceiverName() {
		return this.receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public String getReceiverPortraitPath() {
		return this.receiverPortraitPath;
	}

	public void setReceiverPortraitPath(String receiverPortraitPath) {
		this.receiverPortraitPath = receiverPortraitPath;
	}
	public String getSenderUserNo() {
		return this.senderUserNo;
	}

	public void setSenderUserNo(String senderUserNo) {
		this.senderUserNo = senderUserNo;
	}
	public String getSenderName() {
		return this.senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public String getSenderPortraitPath() {
		return this.senderPortraitPath;
	}

	public void setSenderPortraitPath(String senderPortraitPath) {
		this.senderPortraitPath = senderPortraitPath;
	}
	public String getMsgContent() {
		return this.msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;

	}

	public String getMsgType() {
		return this.msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	
	public String getAffixGroupNo() {
		return affixGroupNo;
	}

	public void setAffixGroupNo(String affixGroupNo) {
		this.affixGroupNo = affixGroupNo;
	}

	public Long getChartGroupId() {
		return chartGroupId;
	}

	public void setChartGroupId(Long chartGroupId) {
		this.chartGroupId = chartGroupId;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public List<ImgInfo> getFileInfos() {
		return fileInfos;
	}

	public void setFileInfos(List<ImgInfo> fileInfos) {
		this.fileInfos = fileInfos;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public Integer getSpeechDuration() {
		return speechDuration;
	}

	public void setSpeechDuration(Integer speechDuration) {
		this.speechDuration = speechDuration;
	}

	public String getDeleteEmpNo() {
		return deleteEmpNo;
	}

	public void setDeleteEmpNo(String deleteEmpNo) {
		this.deleteEmpNo = deleteEmpNo;
	}

	// Alias accessors for chartGroupId.
	public Long getChatGroupId() {
		return chartGroupId;
	}

	/**
	 * Writes the same field as setChartGroupId, so the last call wins: setChartGroupId(7) then
	 * setChatGroupId(9) makes both getters return 9.
	 */
	public void setChatGroupId(Long chatGroupId) {
		this.chartGroupId = chatGroupId;
	}
}
