package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Workflow order bean. Serializing it with a non-null currentTask or non-empty taskes also
 * requires WfTask to be Serializable.
 */
public class WfOrder implements Serializable {

	/**
	 * Keep this value stable; a change makes existing serialized WfOrder data fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2829554800661117265L;
	private String orderId;
	private String processId;
	private String orderNo;
	private String orderContext;
	private String orderDescribe;
	private String userOrderNo;
	private String userOrderId;
	private String siteNo;
	/**
	 * Status is free text with no check here; compare it against the values the caller's code
	 * expects.
	 */
	private String status;
	private String priority;
	private Date createTime;
	private Date finishTime;
	private String needEmpNo;
	private String needEmpName;
	private String requireEmpName;
	private String requireIp;
	/**
	 * Not included in toString, so it stays out of any log line that prints an order.
	 */
	private String secret;
	private String orderLevel;
	private String isEnable;
	private String creater;
	private Date createDate;
	private String modifyUser;
	private Date modifyDate;
	private String signType;
	private String orderDataId;
	private String needEmpDept;
	private String ownerDept;
	private String dataBaseName;
	private String rejectReason;
	private String signWay;
	private String subject;
	private String orderData;
	private String formNo;
	private String formName;
	private String authorizer;
	private String requireEmpNo;
	private String formId;
	private String formType;
	private String link;
	private String orderContextId;
	/**
	 * Unrelated to status. This class never derives one from the other.
	 */
	private String currentEmpStatus;
	private String snapshot;
	private String signStatusDesc;
	private String lastTaskName; // 上一个节点名称
	private String contentType;
	private String callbackType;
	private String callbackContent;
	/**
	 * This, currentTaskEmpName, currentTaskName and currentTask are set independently. Nothing
	 * keeps them consistent with each other or with the taskes list.
	 */
	private String currentTaskEmpNo; // 该流程当前在哪个员工身上
	private String currentTaskEmpName; // 该流程当前在哪个员工身上
	private String currentTaskName; // 当前任务名
	/**
	 * Separate from the taskes list. Setting it does not add it there, and the reference may or
	 * may not be an element of that list.
	 */
	private WfTask currentTask; // 当前任务实例
	
	/**
	 * Primitive int, so an unset count reads 0.
	 */
	private int rowCount;
	/**
	 * Starts empty so getTaskes is never null on a new order. setTaskes(null) removes that
	 * guarantee.
	 */
	private List<WfTask> taskes=new ArrayList<WfTask>();
	

	/**
	 * @return the authorizer
	 */
	public String getAuthorizer() {
		return authorizer;
	}

	/**
	 * @return the callbackContent
	 */
	public String getCallbackContent() {
		return callbackContent;
	}

	/**
	 * @return the callbackType
	 */
	public String getCallbackType() {
		return callbackType;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @return the createDate
	 */
	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * @return the createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @return the creater
	 */
	public String getCreater() {
		return creater;
	}

	/**
	 * @return the currentEmpStatus
	 */
	public String getCurrentEmpStatus() {
		return currentEmpStatus;
	}

	/**
	 * @return the currentTask
	 */
	public WfTask getCurrentTask() {
		return currentTask;
	}

	/**
	 * @return the currentTaskEmpName
	 */
	public String getCurrentTaskEmpName() {
		return currentTaskEmpName;
	}

	/**
	 * @return the currentTaskEmpNo
	 */
	public String getCurrentTaskEmpNo() {
		return currentTaskEmpNo;
	}

	/**
	 * @return the currentTaskName
	 */
	public String getCurrentTaskName() {
		return currentTaskName;
	}

	/**
	 * @return the dataBaseName
	 */
	public String getDataBaseName() {
		return dataBaseName;
	}

	/**
	 * @return the finishTime
	 */
	public Date getFinishTime() {
		return finishTime;
	}

	/**
	 * @return the formId
	 */
	public String getFormId() {
		return formId;
	}

	/**
	 * @return the formName
	 */
	public String getFormName() {
		return formName;
	}

	/**
	 * @return the formNo
	 */
	public String getFormNo() {
		return formNo;
	}

	/**
	 * @return the formType
	 */
	public String getFormType() {
		return formType;
	}

	/**
	 * @return the isEnable
	 */
	public String getIsEnable() {
		return isEnable;
	}

	/**
	 * @return the lastTaskName
	 */
	public String getLastTaskName() {
		return lastTaskName;
	}

	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}

	/**
	 * @return the modifyDate
	 */
	public Date getModifyDate() {
		return modifyDate;
	}

	/**
	 * @return the modifyUser
	 */
	public String getModifyUser() {
		return modifyUser;
	}

	/**
	 * @return the needEmpDept
	 */
	public String getNeedEmpDept() {
		return needEmpDept;
	}

	/**
	 * @return the needEmpName
	 */
	public String getNeedEmpName() {
		return needEmpName;
	}

	/**
	 * @return the needEmpNo
	 */
	public String getNeedEmpNo() {
		return needEmpNo;
	}

	/**
	 * @return the orderContext
	 */
	public String getOrderContext() {
		return orderContext;
	}

	/**
	 * @return the orderContextId
	 */
	public String getOrderContextId() {
		return orderContextId;
	}

	/**
	 * @return the orderData
	 */
	public String getOrderData() {
		return orderData;
	}

	/**
	 * @return the orderDataId
	 */
	public String getOrderDataId() {
		return orderDataId;
	}

	/**
	 * @return the orderDescribe
	 */
	public String getOrderDescribe() {
		return orderDescribe;
	}

	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @return the orderLevel
	 */
	public String getOrderLevel() {
		return orderLevel;
	}

	/**
	 * @return the orderNo
	 */
	public String getOrderNo() {
		return orderNo;
	}

	/**
	 * @return the ownerDept
	 */
	public String getOwnerDept() {
		return ownerDept;
	}

	/**
	 * @return the priority
	 */
	public String getPriority() {
		return priority;
	}

	/**
	 * @return the processId
	 */
	public String getProcessId() {
		return processId;
	}

	/**
	 * @return the rejectReason
	 */
	public String getRejectReason() {
		return rejectReason;
	}

	/**
	 * @return the requireEmpName
	 */
	public String getRequireEmpName() {
		return requireEmpName;
	}

	/**
	 * @return the requireEmpNo
	 */
	public String getRequireEmpNo() {
		return requireEmpNo;
	}

	/**
	 * @return the requireIp
	 */
	public String getRequireIp() {
		return requireIp;
	}

	/**
	 * @return the rowCount
	 */
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * @return the secret
	 */
	public String getSecret() {
		return secret;
	}

	/**
	 * @return the signStatusDesc
	 */
	public String getSignStatusDesc() {
		return signStatusDesc;
	}

	/**
	 * @return the signType
	 */
	public String getSignType() {
		return signType;
	}

	/**
	 * @return the signWay
	 */
	public String getSignWay() {
		return signWay;
	}

	/**
	 * @return the siteNo
	 */
	public String getSiteNo() {
		return siteNo;
	}

	/**
	 * @return the snapshot
	 */
	public String getSnapshot() {
		return snapshot;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @return the taskes
	 */
	public List<WfTask> getTaskes() {
		// Returns the live list; changes made through it change this order.
		return taskes;
	}

	/**
	 * @return the userOrderId
	 */
	public String getUserOrderId() {
		return userOrderId;
	}

	/**
	 * @return the userOrderNo
	 */
	public String getUserOrderNo() {
		return userOrderNo;
	}

	/**
	 * @param authorizer the authorizer to set
	 */
	public void setAuthorizer(String authorizer) {
		this.authorizer = authorizer;
	}

	/**
	 * @param callbackContent the callbackContent to set
	 */
	public void setCallbackContent(String callbackContent) {
		this.callbackContent = callbackContent;
	}

	/**
	 * @param callbackType the callbackType to set
	 */
	public void setCallbackType(String callbackType) {
		this.callbackType = callbackType;
	}

	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * @param creater the creater to set
	 */
	public void setCreater(String creater) {
		this.creater = creater;
	}

	/**
	 * @param currentEmpStatus the currentEmpStatus to set
	 */
	public void setCurrentEmpStatus(String currentEmpStatus) {
		this.currentEmpStatus = currentEmpStatus;
	}

	/**
	 * @param currentTask the currentTask to set
	 */
	public void setCurrentTask(WfTask currentTask) {
		this.currentTask = currentTask;
	}

	/**
	 * @param currentTaskEmpName the currentTaskEmpName to set
	 */
	public void setCurrentTaskEmpName(String currentTaskEmpName) {
		this.currentTaskEmpName = currentTaskEmpName;
	}

	/**
	 * @param currentTaskEmpNo the currentTaskEmpNo to set
	 */
	public void setCurrentTaskEmpNo(String currentTaskEmpNo) {
		this.currentTaskEmpNo = currentTaskEmpNo;
	}

	/**
	 * @param currentTaskName the currentTaskName to set
	 */
	public void setCurrentTaskName(String currentTaskName) {
		this.currentTaskName = currentTaskName;
	}

	/**
	 * @param dataBaseName the dataBaseName to set
	 */
	public void setDataBaseName(String dataBaseName) {
		this.dataBaseName = dataBaseName;
	}

	/**
	 * @param finishTime the finishTime to set
	 */
	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	/**
	 * @param formId the formId to set
	 */
	public void setFormId(String formId) {
		this.formId = formId;
	}

	/**
	 * @param formName the formName to set
	 */
	public void setFormName(String formName) {
		this.formName = formName;
	}

	/**
	 * @param formNo the formNo to set
	 */
	public void setFormNo(String formNo) {
		this.formNo = formNo;
	}

	/**
	 * @param formType the formType to set
	 */
	public void setFormType(String formType) {
		this.formType = formType;
	}

	/**
	 * @param isEnable the isEnable to set
	 */
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * @param lastTaskName the lastTaskName to set
	 */
	public void setLastTaskName(String lastTaskName) {
		this.lastTaskName = lastTaskName;
	}

	/**
	 * @param link the link to set
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * @param modifyDate the modifyDate to set
	 */
	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	/**
	 * @param modifyUser the modifyUser to set
	 */
	public void setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
	}

	/**
	 * @param needEmpDept the needEmpDept to set
	 */
	public void setNeedEmpDept(String needEmpDept) {
		this.needEmpDept = needEmpDept;
	}

	/**
	 * @param needEmpName the needEmpName to set
	 */
	public void setNeedEmpName(String needEmpName) {
		this.needEmpName = needEmpName;
	}

	/**
	 * @param needEmpNo the needEmpNo to set
	 */
	public void setNeedEmpNo(String needEmpNo) {
		this.needEmpNo = needEmpNo;
	}

	/**
	 * @param orderContext the orderContext to set
	 */
	public void setOrderContext(String orderContext) {
		this.orderContext = orderContext;
	}

	/**
	 * @param orderContextId the orderContextId to set
	 */
	public void setOrderContextId(String orderContextId) {
		this.orderContextId = orderContextId;
	}

	/**
	 * @param orderData the orderData to set
	 */
	public void setOrderData(String orderData) {
		this.orderData = orderData;
	}

	/**
	 * @param orderDataId the orderDataId to set
	 */
	public void setOrderDataId(String orderDataId) {
		this.orderDataId = orderDataId;
	}

	/**
	 * @param orderDescribe the orderDescribe to set
	 */
	public void setOrderDescribe(String orderDescribe) {
		this.orderDescribe = orderDescribe;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @param orderLevel the orderLevel to set
	 */
	public void setOrderLevel(String orderLevel) {
		this.orderLevel = orderLevel;
	}

	/**
	 * @param orderNo the orderNo to set
	 */
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * @param ownerDept the ownerDept to set
	 */
	public void setOwnerDept(String ownerDept) {
		this.ownerDept = ownerDept;
	}

	/**
	 * @param priority the priority to set
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * @param processId the processId to set
	 */
	public void setProcessId(String processId) {
		this.processId = processId;
	}

	/**
	 * @param rejectReason the rejectReason to set
	 */
	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	/**
	 * @param requireEmpName the requireEmpName to set
	 */
	public void setRequireEmpName(String requireEmpName) {
		this.requireEmpName = requireEmpName;
	}

	/**
	 * @param requireEmpNo the requireEmpNo to set
	 */
	public void setRequireEmpNo(String requireEmpNo) {
		this.requireEmpNo = requireEmpNo;
	}

	/**
	 * @param requireIp the requireIp to set
	 */
	public void setRequireIp(String requireIp) {
		this.requireIp = requireIp;
	}

	/**
	 * @param rowCount the rowCount to set
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	/**
	 * @param secret the secret to set
	 */
	public void setSecret(String secret) {
		this.secret = secret;
	}

	/**
	 * @param signStatusDesc the signStatusDesc to set
	 */
	public void setSignStatusDesc(String signStatusDesc) {
		this.signStatusDesc = signStatusDesc;
	}

	/**
	 * @param signType the signType to set
	 */
	public void setSignType(String signType) {
		this.signType = signType;
	}

	/**
	 * @param signWay the signWay to set
	 */
	public void setSignWay(String signWay) {
		this.signWay = signWay;
	}

	/**
	 * @param siteNo the siteNo to set
	 */
	public void setSiteNo(String siteNo) {
		this.siteNo = siteNo;
	}

	/**
	 * @param snapshot the snapshot to set
	 */
	public void setSnapshot(String snapshot) {
		this.snapshot = snapshot;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * @param taskes the taskes to set
	 */
	public void setTaskes(List<WfTask> taskes) {
		// Keeps the caller's list by reference rather than copying it.
		this.taskes = taskes;
	}

	/**
	 * @param userOrderId the userOrderId to set
	 */
	public void setUserOrderId(String userOrderId) {
		this.userOrderId = userOrderId;
	}

	/**
	 * @param userOrderNo the userOrderNo to set
	 */
	public void setUserOrderNo(String userOrderNo) {
		this.userOrderNo = userOrderNo;
	}

	/**
	 * Log-oriented summary that covers only eight fields. Null fields print as "null" (for example
	 * "status=null"), and every field, including the last, is followed by "/".
	 */
	@Override
	public String toString() {
		// The "empNo" and "empName" labels print requireEmpNo and requireEmpName, not
		// needEmpNo/needEmpName or currentTaskEmpNo. The "desc" label prints orderDescribe.
		return String.format("formName=%s/orderId=%s/userOrderId=%s/userOrderNo=%s/status=%s/desc=%s/empNo=%s/empName=%s/",formName,orderId,userOrderId,userOrderNo,status,orderDescribe,requireEmpNo,requireEmpName);
	}
}
