/*
 * Mutable data holder for one leave change application, extending BaseProperties. Each field is a
 * String, Long or Date reached only through plain getters and setters, with no constructor logic,
 * defaults, validation or cross-field checks. Keeping related fields consistent is up to the code
 * that fills it.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

/**
 * 请假转换申请
 */
public class LeaveChangeApply extends BaseProperties {
    private Long leaveChngApplyId;
    private String leaveFormNo;
    /**
     * The old and new type codes are independent strings; nothing here rejects null or stops both
     * from holding the same code.
     */
    private String oldLeaveType;
    private String newLeaveType;
    /**
     * Kept apart from newLeaveType, so setting a new code does not refresh this text; callers must
     * set both.
     */
    private String newLeaveTypeDesc;
    private String statusDesc;
    /**
     * The status code and statusDesc are likewise set separately and can drift apart.
     */
    private String status;
    private String rejectReason;
    /**
     * getApplyDate returns this same mutable Date, so changing the returned object changes this
     * record.
     */
    private Date applyDate;
    private String affixGroupNo;
    private String validCate; //可销假种类(库中请假类型逗号分隔)
    private Long leaveApplyBId;//请假的id

    public String getAffixGroupNo() {
        return affixGroupNo;
    }

    public Date getApplyDate() {
        return applyDate;
    }

    public Long getLeaveApplyBId() {
        return leaveApplyBId;
    }

    public Long getLeaveChngApplyId() {
        return leaveChngApplyId;
    }

    public String getLeaveFormNo() {
        return leaveFormNo;
    }

    public String getNewLeaveType() {
        return newLeaveType;
    }

    public String getNewLeaveTypeDesc() {
        return newLeaveTypeDesc;
    }

    public String getOldLeaveType() {
        return oldLeaveType;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getValidCate() {
        return validCate;
    }

    public void setAffixGroupNo(String affixGroupNo) {
        this.affixGroupNo = affixGroupNo;
    }

    public void setApplyDate(Date applyDate) {
        this.applyDate = applyDate;
    }

    public void setLeaveApplyBId(Long leaveApplyBId) {
        this.leaveApplyBId = leaveApplyBId;
    }

    public void setLeaveChngApplyId(Long leaveChngApplyId) {
        this.leaveChngApplyId = leaveChngApplyId;
    }

    public void setLeaveFormNo(String leaveFormNo) {
        this.leaveFormNo = leaveFormNo;
    }

    public void setNewLeaveType(String newLeaveType) {
        this.newLeaveType = newLeaveType;
    }

    public void setNewLeaveTypeDesc(String newLeaveTypeDesc) {
        this.newLeaveTypeDesc = newLeaveTypeDesc;
    }

    public void setOldLeaveType(String oldLeaveType) {
        this.oldLeaveType = oldLeaveType;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setValidCate(String validCate) {
        this.validCate = validCate;
    }


}
