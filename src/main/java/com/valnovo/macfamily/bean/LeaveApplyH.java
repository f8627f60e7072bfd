/*
 * Holds the header of a leave application: applicant, department, apply and valid dates, form
 * number, status and reject reason, plus the list of LeaveApplyB lines under it. Several of these
 * fields also appear on LeaveApplyB, so header and lines can each carry them, and nothing here
 * keeps the two copies in step. Accessors only read and assign.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;
import java.util.List;

public class LeaveApplyH extends BaseProperties {
    /**
     * applyDate and validDate are Date objects stored by reference, so changing one obtained from
     * a getter changes this header.
     */
    private Date applyDate;
    private String applyDeptNo;
    private String applyEmpName;
    private String applyEmpNo;
    /**
     * The list is stored and returned as the same object, not copied, and is null until
     * setLeaveApplyB runs, so callers that iterate it need a null check.
     */
    private List<LeaveApplyB> leaveApplyB;
    /**
     * A Long wrapper, null for a header that has no id yet. It has the same name and type as
     * leaveApplyHId on LeaveApplyB, which lets a line name its header.
     */
    private Long leaveApplyHId;
    /**
     * The status and form number are plain text with no check against any set of values, and the
     * same names exist on each LeaveApplyB.
     */
    private String leaveApplyStatus;
    private String leaveFormNo;
    private String rejectReason;
    private Date validDate;

    public LeaveApplyH() {
    }

    public Date getApplyDate() {
        return applyDate;
    }

    public String getApplyDeptNo() {
        return applyDeptNo;
    }

    public String getApplyEmpName() {
        return applyEmpName;
    }

    public String getApplyEmpNo() {
        return applyEmpNo;
    }

    public List<LeaveApplyB> getLeaveApplyB() {
        return leaveApplyB;
    }

    public Long getLeaveApplyHId() {
        return leaveApplyHId;
    }

    public String getLeaveApplyStatus() {
        return leaveApplyStatus;
    }

    public String getLeaveFormNo() {
        return leaveFormNo;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public Date getValidDate() {
        return validDate;
    }

    public void setApplyDate(Date applyDate) {
        this.applyDate = applyDate;
    }

    public void setApplyDeptNo(String applyDeptNo) {
        this.applyDeptNo = applyDeptNo;
    }

    public void setApplyEmpName(String applyEmpName) {
        this.applyEmpName = applyEmpName;
    }

    public void setApplyEmpNo(String applyEmpNo) {
        this.applyEmpNo = applyEmpNo;
    }

    public void setLeaveApplyB(List<LeaveApplyB> leaveApplyB) {
        this.leaveApplyB = leaveApplyB;
    }

    public void setLeaveApplyHId(Long leaveApplyHId) {
        this.leaveApplyHId = leaveApplyHId;
    }

    public void setLeaveApplyStatus(String leaveApplyStatus) {
        this.leaveApplyStatus = leaveApplyStatus;
    }

    public void setLeaveFormNo(String leaveFormNo) {
        this.leaveFormNo = leaveFormNo;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }
}
