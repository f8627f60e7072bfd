/*
 * Holds one cash-gift application as a mutable bean that extends BaseProperties: applicant, spouse
 * and child details, event dates, the amount and descriptive codes sit in private fields reachable
 * only through matching get/set pairs. No accessor validates, converts or copies anything, so
 * every field starts null and keeps whatever the last setter stored, and callers may fill the
 * fields in any order. Because each field here is an object type, null stands for a value that was
 * never set.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class EmpCashGift extends BaseProperties {
    private Long empCashGiftId;
    private String empNo;
    private Date applyDate;
    private String applyState;

    /**
     * The spouse and child fields are independent of one another and of cashKind; nothing here
     * requires any of them to be filled for a given kind.
     */
    private String spouseEmpNo;
    private String spouseName;
    private Date marryDate;
    private Date childBirthday;
    private String spouseIdNo;

    /**
     * Float keeps only about seven significant digits, so an amount such as 12345678.9 is stored
     * as 12345679.0; null means no amount was set, and unboxing it into a primitive float throws
     * NullPointerException.
     */
    private Float cashGiftAmount;
    private Long jobAgeInApply;
    private String rankInApply;
    private String cashKind;
    private Date effectiveDate;
    private String remark;
    private String birthPermissionNo;

    /**
     * Each Date getter hands back the stored reference itself, so changing the returned
     * java.util.Date through setTime alters this bean too.
     */
    public Date getApplyDate() {
        return applyDate;
    }

    public String getApplyState() {
        return applyState;
    }

    public String getBirthPermissionNo() {
        return birthPermissionNo;
    }

    public Float getCashGiftAmount() {
        return cashGiftAmount;
    }

    public String getCashKind() {
        return cashKind;
    }

    public Date getChildBirthday() {
        return childBirthday;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public Long getEmpCashGiftId() {
        return empCashGiftId;
    }

    public String getEmpNo() {
        return empNo;
    }

    public Long getJobAgeInApply() {
        return jobAgeInApply;
    }

    public Date getMarryDate() {
        return marryDate;
    }

    public String getRankInApply() {
        return rankInApply;
    }

    public String getRemark() {
        return remark;
    }

    public String getSpouseEmpNo() {
        return spouseEmpNo;
    }

    public String getSpouseIdNo() {
        return spouseIdNo;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public void setApplyDate(Date applyDate) {
        this.applyDate = applyDate;
    }

    public void setApplyState(String applyState) {
        this.applyState = applyState;
    }

    public void setBirthPermissionNo(String birthPermissionNo) {
        this.birthPermissionNo = birthPermissionNo;
    }

    /**
     * Accepts null and negative values alike; nothing here bounds the amount.
     */
    public void setCashGiftAmount(Float cashGiftAmount) {
        this.cashGiftAmount = cashGiftAmount;
    }

    public void setCashKind(String cashKind) {
        this.cashKind = cashKind;
    }

    public void setChildBirthday(Date childBirthday) {
        this.childBirthday = childBirthday;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setEmpCashGiftId(Long empCashGiftId) {
        this.empCashGiftId = empCashGiftId;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setJobAgeInApply(Long jobAgeInApply) {
        this.jobAgeInApply = jobAgeInApply;
    }

    public void setMarryDate(Date marryDate) {
        this.marryDate = marryDate;
    }

    public void setRankInApply(String rankInApply) {
        this.rankInApply = rankInApply;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpouseEmpNo(String spouseEmpNo) {
        this.spouseEmpNo = spouseEmpNo;
    }

    public void setSpouseIdNo(String spouseIdNo) {
        this.spouseIdNo = spouseIdNo;
    }

    public void setSpouseName(String spouseName) {
        this.spouseName = spouseName;
    }
}
