/*
 * Holds one comment in a contribution's message thread as a plain bean with getters and setters. A
 * message can carry replies in contSecondMessage, each itself a ContMessage, and contSecondNum
 * holds a reply count; nothing here keeps the two in step.
 */
package com.valnovo.macfamily.main.employeService.bean;

import com.valnovo.macfamily.bean.BaseProperties;

import java.util.List;

public class ContMessage extends BaseProperties{
	private Long contMessageId;
	/**
	 * Like userContributeId, this is marked as a reference id. The bean stores it without any
	 * check.
	 */
	private Long mainMessageId; //参考ID
	private Long userContributeId; //参考Id
	private String msgContent;
	private String sender;
	private String receiver;
	/**
	 * Ids and counts are boxed Long, so they stay null until set rather than defaulting to zero.
	 */
	private Long priseNum;
	/**
	 * Held as a String rather than a boolean, so callers compare its text.
	 */
	private String isContPraise;
	private String receiverName;
	private String senderName;
	private String portraitPath;
	/**
	 * Each reply is a full ContMessage, so the type itself allows further nesting.
	 */
	private List<ContMessage> contSecondMessage;//评论列表的次级评论
	/**
	 * Stored apart from the reply list and not derived from its size.
	 */
	private Long contSecondNum;//次级评论条数
	/**
	 * @return the contSecondNum
	 */
	public Long getContSecondNum() {
		return contSecondNum;
	}
	/**
	 * @param contSecondNum the contSecondNum to set
	 */
	public void setContSecondNum(Long contSecondNum) {
		this.contSecondNum = contSecondNum;
	}
	/**
	 * @return the contSecondMessage
	 */
	public List<ContMessage> getContSecondMessage() {
		return contSecondMessage;
	}
	/**
	 * @param contSecondMessage the contSecondMessage to set
	 */
	public void setContSecondMessage(List<ContMessage> contSecondMessage) {
		this.contSecondMessage = contSecondMessage;
	}
	/**
	 * @return the portraitPath
	 */
	public String getPortraitPath() {
		return portraitPath;
	}
	/**
	 * @param portraitPath the portraitPath to set
	 */
	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}
	/**
	 * @return the senderName
	 */
	public String getSenderName() {
		return senderName;
	}
	/**
	 * @param senderName the senderName to set
	 */
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	/**
	 * @return the receiverName
	 */
	public String getReceiverName() {
		return receiverName;
	}
	/**
	 * @param receiverName the receiverName to set
	 */
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public Long getContMessageId() {
		return contMessageId;
	}
	public Long getMainMessageId() {
		return mainMessageId;
	}
	public Long getUserContributeId() {
		return userContributeId;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public String getSender() {
		return sender;
	}
	public String getReceiver() {
		return receiver;
	}
	public Long getPriseNum() {
		return priseNum;
	}
	public String getIsContPraise() {
		return isContPraise;
	}
	public void setContMessageId(Long contMessageId) {
		this.contMessageId = contMessageId;
	}
	public void setMainMessageId(Long mainMessageId) {
		this.mainMessageId = mainMessageId;
	}
	public void setUserContributeId(Long userContributeId) {
		this.userContributeId = userContributeId;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public void setPriseNum(Long priseNum) {
		this.priseNum = priseNum;
	}
	public void setIsContPraise(String isContPraise) {
		this.isContPraise = isContPraise;
	}
}
