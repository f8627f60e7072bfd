/*
 * Mutable serializable holder for one workflow task record: identifiers, names, status strings,
 * assigned employee and operator details, audit messages, timestamps, and two child lists of
 * transitions and actors. Nearly every member is a plain getter or setter that stores or returns
 * the reference as given. The two exceptions are addTransition, which appends to whichever
 * transitions list is currently held, and setDrawOrder, which never lowers the stored value. Both
 * lists start empty and non-null, so callers can add to them straight after construction without
 * any setup call.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WfTask implements Serializable {
    /**
     * Fixed serial version: instances serialized earlier only deserialize while this value stays
     * the same, so change it only when the serialized form is meant to become incompatible.
     */
    private static final long serialVersionUID = -2875470169620485756L;

    private String        taskId;

	private String        orderId;

	private String        taskName;

	private String        displayName;

	private String        taskLevel;

	private String        performType;

	private String        taskType;

	private String        status;

	private String        taskStatus;

	private String        operateEmp;

	private String        operateEmpName;

	private String        operateEmpSignature;

	private String        notifyTask;

	private String        creater;

	private Date          createDate;

	private String        modifyUser;

	private Date          modifyDate;

	private String        ownerDept;

	private String        isEnable;

	private String        modelType;

	private String        form;

	private String        snapshot;

	private String        taskForm;

	private String        auditAffixFile;

	private String        taskContext;

	private String        taskAuthorizer;

	private String        layout;

	/**
	 * Unlike drawOrder, this is overwritten by every setTaskOrder call, so it can go down or turn
	 * negative.
	 */
	private int           taskOrder;

	/**
	 * Starts at the int default 0 and only changes through setDrawOrder, so through that setter it
	 * can never drop below 0.
	 */
	private int           drawOrder;

	private String        empNo;

	private String        empName;

	private String        empMail;

	private String        auditMsg;

	private String        turnMsg;

	private String        signResult;

	private String        opMsg;

	private String        operateIp;

	private Date          createTime;

	private Date          finishTime;
	
	/**
	 * Created eagerly so addTransition works on a fresh task; setTransitiones can replace this
	 * list with another one, including null. Elements are WfTaskTransition, which is Serializable,
	 * so the list serializes with the task.
	 */
	private List<WfTaskTransition> transitiones = new ArrayList<WfTaskTransition>();

	/**
	 * Also created eagerly; getActors hands out this same list, so adding to the returned list
	 * changes the task's actors.
	 */
	private List<WfTaskActor> actors = new ArrayList<WfTaskActor>();
	
	/**
	 * Appends to the list currently held, so after setTransitiones the new element goes into the
	 * caller's list, and after setTransitiones(null) this call throws NullPointerException.
	 * Duplicates are not checked; adding the same transition twice stores it twice.
	 */
	public void addTransition(WfTaskTransition trans){
		this.transitiones.add(trans);		
	}
	
	public List<WfTaskActor> getActors() {
        return actors;
    }

    public String getAuditAffixFile() {
        return auditAffixFile;
    }

    public String getAuditMsg() {
        return auditMsg;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing it through the returned object
     * changes the task too; the same holds for the other Date getters.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getCreater() {
        return creater;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getDrawOrder() {
        return drawOrder;
    }

    
    public String getEmpMail() {
        return empMail;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public String getForm() {
        return form;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public String getLayout() {
        return layout;
    }

    public String getModelType() {
        return modelType;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public String getNotifyTask() {
        return notifyTask;
    }

    public String getOpMsg() {
        return opMsg;
    }

    public String getOperateEmp() {
        return operateEmp;
    }

    public String getOperateEmpName() {
        return operateEmpName;
    }

    public String getOperateEmpSignature() {
        return operateEmpSignature;
    }

    public String getOperateIp() {
        return operateIp;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOwnerDept() {
        return ownerDept;
    }

    public String getPerformType() {
        return performType;
    }

    public String getSignResult() {
        return signResult;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskAuthorizer() {
        return taskAuthorizer;
    }

    public String getTaskContext() {
        return taskContext;
    }

    public String getTaskForm() {
        return taskForm;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskLevel() {
        return taskLevel;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskOrder() {
        return taskOrder;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getTaskType() {
        return taskType;
    }

    /**
     * Returns the live list rather than a copy; changes made through it are seen by later
     * addTransition and getter calls.
     */
    public List<WfTaskTransition> getTransitiones()
    {
        return transitiones;
    }
    
    public String getTurnMsg() {
        return turnMsg;
    }

    /**
     * Stores the caller's list by reference, so the caller and this task share it afterwards; null
     * is accepted, and later getActors calls then return null.
     */
    public void setActors(List<WfTaskActor> actors) {
        this.actors = actors;
    }

    public void setAuditAffixFile(String auditAffixFile) {
        this.auditAffixFile = auditAffixFile;
    }

    public void setAuditMsg(String auditMsg) {
        this.auditMsg = auditMsg;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    // Only ever raises the draw order; lower values are ignored.
    public void setDrawOrder(int drawOrder) {
        // Strict greater-than: with 3 stored, setDrawOrder(2) and setDrawOrder(3) both leave 3,
        // while setDrawOrder(5) stores 5. Since the start is 0, negative arguments are never
        // stored.
        if (drawOrder>this.drawOrder)
            this.drawOrder = drawOrder;
    }

    
    public void setEmpMail(String empMail) {
        this.empMail = empMail;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setNotifyTask(String notifyTask) {
        this.notifyTask = notifyTask;
    }

    public void setOpMsg(String opMsg) {
        this.opMsg = opMsg;
    }

    public void setOperateEmp(String operateEmp) {
        this.operateEmp = operateEmp;
    }

    public void setOperateEmpName(String operateEmpName) {
        this.operateEmpName = operateEmpName;
    }

    public void setOperateEmpSignature(String operateEmpSignature) {
        this.operateEmpSignature = operateEmpSignature;
    }

    public void setOperateIp(String operateIp) {
        this.operateIp = operateIp;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOwnerDept(String ownerDept) {
        this.ownerDept = ownerDept;
    }

    public void setPerformType(String performType) {
        this.performType = performType;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskAuthorizer(String taskAuthorizer) {
        this.taskAuthorizer = taskAuthorizer;
    }

    public void setTaskContext(String taskContext) {
        this.taskContext = taskContext;
    }

    public void setTaskForm(String taskForm) {
        this.taskForm = taskForm;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskLevel(String taskLevel) {
        this.taskLevel = taskLevel;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
    
    public void setTaskOrder(int taskOrder) {
        this.taskOrder = taskOrder;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    /**
     * Replaces the whole list by reference; any transitions added earlier with addTransition stay
     * only in the old list.
     */
    public void setTransitiones(List<WfTaskTransition> transitiones)
    {
        this.transitiones = transitiones;
    }

    public void setTurnMsg(String turnMsg) {
        this.turnMsg = turnMsg;
    }
}
