/*
 * Holds one application record as mutable properties with plain getters and setters, on top of
 * whatever BaseProperties supplies. All ten of its fields reappear by name in SpecialWomanApplyB,
 * including specialWomanApplyHId, but nothing here copies values between the two classes.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class SpecialWomanApplyH extends BaseProperties {

    private Date applyDate;

    private String applyDeptNo;

    private String applyEmpName;

    private String applyEmpNo;

    private String rejectReason;

    private String specialWomanFormNo;

    /**
     * Date setters store the caller's object itself, so changing a Date after passing it in also
     * changes this record.
     */
    private Date validDate;

    /**
     * Boxed Long, so a record with no id assigned holds null. SpecialWomanApplyB declares a field
     * with the same name.
     */
    private Long specialWomanApplyHId;

    private String applyType;
    
    /**
     * Status and rejectReason are independent Strings. No setter here checks or links them, so any
     * combination can be stored.
     */
    private String specialWomanApplyStatus;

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

    public String getRejectReason() {
        return rejectReason;
    }

    public Long getSpecialWomanApplyHId() {
        return specialWomanApplyHId;
    }

    public String getSpecialWomanApplyStatus() {
        return specialWomanApplyStatus;
    }

    public String getSpecialWomanFormNo() {
        return specialWomanFormNo;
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

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setSpecialWomanApplyHId(Long specialWomanApplyHId) {
        this.specialWomanApplyHId = specialWomanApplyHId;
    }

    public void setSpecialWomanApplyStatus(String specialWomanApplyStatus) {
        this.specialWomanApplyStatus = specialWomanApplyStatus;
    }

    public void setSpecialWomanFormNo(String specialWomanFormNo) {
        this.specialWomanFormNo = specialWomanFormNo;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    
    
}
