/*
 * Holds the header of a personal-information change application: id, form number, applicant's
 * number, name and department, type, status, date, reject reason and valid date, through plain
 * getters and setters. PersonalInfoApplyB objects carry this id in their personalInfoApplyHId
 * field plus their own copies of these header fields.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class PersonalInfoApplyH extends BaseProperties {
    /**
     * Boxed Long, so null means no id has been set yet, unlike a primitive long that would read 0.
     */
    private Long personalInfoApplyHId;
    private String personalInfoFormNo;
    private String applyEmpNo;
    private String applyEmpName;
    private String applyDeptNo;
    private String applyType;
    /**
     * Status, type and the other codes are free Strings with no checks, so any value passed in is
     * stored.
     */
    private String personalInfoApplStatus;
    /**
     * Dates are stored and returned by reference; changing the Date a caller passed in also
     * changes this object's value.
     */
    private Date applyDate;
    private String rejectReason;
    private Date validDate;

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

    public String getApplyType() {
        return applyType;
    }

    public String getPersonalInfoApplStatus() {
        return personalInfoApplStatus;
    }

    public Long getPersonalInfoApplyHId() {
        return personalInfoApplyHId;
    }

    public String getPersonalInfoFormNo() {
        return personalInfoFormNo;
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

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setPersonalInfoApplStatus(String personalInfoApplStatus) {
        this.personalInfoApplStatus = personalInfoApplStatus;
    }

    public void setPersonalInfoApplyHId(Long personalInfoApplyHId) {
        this.personalInfoApplyHId = personalInfoApplyHId;
    }

    public void setPersonalInfoFormNo(String personalInfoFormNo) {
        this.personalInfoFormNo = personalInfoFormNo;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }
}
