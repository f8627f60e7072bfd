/*
 * Holds one message left on an HTML document: the document id and title, the message text and
 * time, the author's number, name and portrait path, a reply with its time, a like count, a
 * dianZan flag and a user count. The three-argument constructor fills in a new message with its
 * time, zero likes and creation details. The empty constructor leaves every field at its default,
 * for filling through setters.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class HtmlDocMessage extends BaseProperties {
	private String htmlDocMessageId;
	private String htmlTitle;
	private String htmlDocId;
	private String messageContent;
	private Date messageTime;
	private String userNo;
	private int priseNum;
	private String userNoName;
	private String portraitPath;
	private String replyContent;
	private Date replyTime;
	/**
	 * The field is named isDianZan and its accessors are isDianZan() and setDianZan, so JavaBeans
	 * tools see the property as dianZan. It defaults to false.
	 */
	private boolean isDianZan;
	private int usernum;
	/**
	 * Leaves all fields at their defaults: null references, 0 for priseNum and usernum, and false
	 * for isDianZan.
	 */
	public HtmlDocMessage() {
		
	}

	/**
	 * Stamps messageTime and the inherited creation date with two separate new Date() calls, so
	 * the two times can differ by a few milliseconds. The like count starts at 0, isEnable is set
	 * to "Y" and the author's number becomes the creater. htmlDocMessageId, the title and the
	 * reply fields stay null.
	 */
	public HtmlDocMessage(String htmlDocId, String messageContent, String userNo) {
		this.htmlDocId = htmlDocId;
		this.messageContent = messageContent;
		this.messageTime = new Date();
		this.userNo = userNo;
		this.priseNum = 0;
		this.setIsEnable("Y");
		this.setCreateDate(new Date());
		this.setCreater(this.userNo);
	}

	public String getHtmlDocId() {
		return htmlDocId;
	}

	public String getHtmlDocMessageId() {
		return htmlDocMessageId;
	}

	public String getHtmlTitle() {
		return htmlTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public Date getMessageTime() {
		return messageTime;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	public int getPriseNum() {
		return priseNum;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public Date getReplyTime() {
		return replyTime;
	}

	public String getUserNo() {
		return userNo;
	}

	public String getUserNoName() {
		return userNoName;
	}

	public int getUsernum() {
		return usernum;
	}

	public boolean isDianZan() {
		return isDianZan;
	}

	public void setDianZan(boolean isDianZan) {
		this.isDianZan = isDianZan;
	}

	public void setHtmlDocId(String htmlDocId) {
		this.htmlDocId = htmlDocId;
	}

	public void setHtmlDocMessageId(String htmlDocMessageId) {
		this.htmlDocMessageId = htmlDocMessageId;
	}

	public void setHtmlTitle(String htmlTitle) {
		this.htmlTitle = htmlTitle;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public void setMessageTime(Date messageTime) {
		this.messageTime = messageTime;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public void setPriseNum(int priseNum) {
		this.priseNum = priseNum;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public void setReplyTime(Date replyTime) {
		this.replyTime = replyTime;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public void setUserNoName(String userNoName) {
		this.userNoName = userNoName;
	}

	public void setUsernum(int usernum) {
		this.usernum = usernum;
	}
	
}
