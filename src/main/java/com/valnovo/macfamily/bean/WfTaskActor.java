/*
 * Mutable serializable holder linking one task id to one actor id, with authorizer and surrogate
 * ids, audit fields, an enable flag, and employee number, name, mail and signature. It has no
 * logic: each setter stores its argument as given, null included, and each getter returns the
 * stored reference. WfTask keeps a list of these, yet neither class keeps this task id in step
 * with the owning task's id.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.Date;

public class WfTaskActor implements Serializable {
    /**
     * Fixed serial version, so serialized actors, including those inside a serialized WfTask's
     * actor list, deserialize only while it is unchanged.
     */
    private static final long serialVersionUID = 4340978828007331477L;

    private String  taskId;

    private String  actorId;

    private String  authorizer;

    private String  surrogate;

    private String  creater;

    private Date    createDate;

    private String  modifyUser;

    private Date    modifyDate;

    private String  ownerDept;

    /**
     * A String, not a boolean, so any value can be stored; nothing here checks it.
     */
    private String  isEnable;

    private String  empNo;

    private String  empName;

    private String  empMail;

    private String  signature;

    public String getActorId() {
        return actorId;
    }

    public String getAuthorizer() {
        return authorizer;
    }

    /**
     * Returns the stored Date itself, so mutating it alters this actor; getModifyDate behaves the
     * same way.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public String getCreater() {
        return creater;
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

    public String getIsEnable() {
        return isEnable;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public String getOwnerDept() {
        return ownerDept;
    }

    public String getSignature() {
        return signature;
    }

    public String getSurrogate() {
        return surrogate;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setAuthorizer(String authorizer) {
        this.authorizer = authorizer;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCreater(String creater) {
        this.creater = creater;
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

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setOwnerDept(String ownerDept) {
        this.ownerDept = ownerDept;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSurrogate(String surrogate) {
        this.surrogate = surrogate;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
