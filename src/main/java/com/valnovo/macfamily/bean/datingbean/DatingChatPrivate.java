/*
 * Holds one private chat message as a mutable bean: sender and receiver account, name, sex and
 * portrait path, the message text, the group id it belongs to, read and enable flags, audit
 * fields, and optionally a count and a nested list of further messages of this same class. Each
 * method only reads or writes one field. No method ties fields together, so any consistency
 * between them has to come from callers.
 */
package com.valnovo.macfamily.bean.datingbean;

import com.valnovo.macfamily.bean.ImgInfo;

import java.util.Date;
import java.util.List;

/**
 * 聊天实体类
 * 
 *
 */
public class DatingChatPrivate {

	/**
	 * Wrapper Long, so it stays null until a caller sets it.
	 */
	private Long datingChatPrivateId;
	
	//发送人
	private String sender;
    
	//发送人姓名
	private String senderName;
    
	//发送人头像path
	private String portraitPath;
    
	//发送人性别
	private String senderSex;
    
	//接收人
	private String receiver;
    
	//接收人姓名
	private String receiverName;
    
	//接收人性别
	private String receiverSex;

	//聊天内容
	private String msgContent;
	
	//私聊分组表id
    private Long priChatGroupId;
    
  //聊天对象
	private ImgInfo imgInfo;

	//是否有效
	private String isEnable;
	
	//是否读取
	private String isRead;

	//创建人
	private String creater;

	//创建日期
	private Date createDate;

	//最后修改人
	private String modifyUser;

	//最后修改日期
	private Date modifyDate;
	
	//组织
	private String ownerDept;
	
	//聊天统计
	private Integer chartCount;
	
	//聊天记录列表
	private List<DatingChatPrivate> chartPrivateList;

	/**
	 * Integer rather than int, so this returns null, not 0, when no count was set.
	 */
	public Integer getChartCount() {
		return chartCount;
	}

	/**
	 * Returns the stored list itself, not a copy. Each element is another DatingChatPrivate, so
	 * one instance can carry a run of messages, and each element may hold its own list in turn.
	 */
	public List<DatingChatPrivate> getChartPrivateList() {
		return chartPrivateList;
	}

	/**
	 * Returns the same Date object that was set, so changing it with setTime also changes this
	 * bean.
	 */
	public Date getCreateDate() {
		return createDate;
	}

	public String getCreater() {
		return creater;
	}

	public Long getDatingChatPrivateId() {
		return datingChatPrivateId;
	}

	public ImgInfo getImgInfo() {
		return imgInfo;
	}

	/**
	 * isEnable and isRead are Strings, and this class checks none of their values; whatever text
	 * was stored comes back unchanged.
	 */
	public String getIsEnable() {
		return isEnable;
	}

	public String getIsRead() {
		return isRead;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public String getModifyUser() {
		return modifyUser;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getOwnerDept() {
		return ownerDept;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	public Long getPriChatGroupId() {
		return priChatGroupId;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverSex() {
		return receiverSex;
	}

	public String getSender() {
		return sender;
	}

	public String getSenderName() {
		return senderName;
	}
	
	public String getSenderSex() {
		return senderSex;
	}

	public void setChartCount(Integer chartCount) {
		this.chartCount = chartCount;
	}

	/**
	 * Stores the caller's list reference, so later adds or removes on that list show up here. A
	 * null argument is accepted.
	 */
	public void setChartPrivateList(List<DatingChatPrivate> chartPrivateList) {
		this.chartPrivateList = chartPrivateList;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public void setDatingChatPrivateId(Long datingChatPrivateId) {
		this.datingChatPrivateId = datingChatPrivateId;
	}

	/**
	 * ImgInfo is kept by reference, with no null check.
	 */
	public void setImgInfo(ImgInfo imgInfo) {
		this.imgInfo = imgInfo;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public void setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setOwnerDept(String ownerDept) {
		this.ownerDept = ownerDept;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public void setPriChatGroupId(Long priChatGroupId) {
		this.priChatGroupId = priChatGroupId;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setReceiverSex(String receiverSex) {
		this.receiverSex = receiverSex;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSenderSex(String senderSex) {
		this.senderSex = senderSex;
	}

	
}
