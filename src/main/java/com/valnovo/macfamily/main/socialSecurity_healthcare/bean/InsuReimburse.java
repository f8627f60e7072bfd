/*
 * Holds one insurance reimbursement record as a mutable bean, with a plain getter and setter for
 * each of its twenty-four fields and no other behaviour. No constructor is declared, so Java
 * supplies a no-arg one and every field starts null. Nothing here derives one field from another,
 * so each of the three desc fields changes only through its own setter. Unlike the report and
 * transfer beans beside it, it declares neither equals nor a copy constructor, so any equality it
 * has comes from BaseProperties or Object.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.bean;

import com.valnovo.macfamily.bean.BaseProperties;

import java.util.Date;

public class InsuReimburse extends BaseProperties{
    /**
     * A Long wrapper, so the id can stay null until it is assigned.
     */
    private Long insSettlementId;
    private String formNo;
    private String empNo;
    private Date applyDate;
    private String affixGroupNo;
    private String status;
    private String receiveEmpNo;
    /**
     * Kept as a String, unlike the Date-typed applyDate, validDate, injuredTime and treatDate, so
     * no parsing or format check happens here.
     */
    private String receiveTime;
    private String finishEmpNo;
    private Date validDate;
    private String rejectReason;
    /**
     * Plain text with no check on format or existence, so any match with a report's number is by
     * string value only.
     */
    private String reportNo;
    private String insuranceType;
    private String injuredPart;
    private Date injuredTime;
    private String injuredLevel;
    private String  treatHospital;
    private Date treatDate;
    /**
     * Float keeps about seven significant digits, so setting 12345678.9 stores 12345679.0.
     */
    private Float settleAmount;
    /**
     * A String with no format check, so any text is accepted as the month.
     */
    private String payMonth;
    private String treatReason;
    private String injuredLevelDesc;
    private String treatReasonDesc;
    private String statusDesc;
    public String getAffixGroupNo() {
        return affixGroupNo;
    }
    /**
     * Returns the stored Date object itself, so a caller that calls setTime on the result changes
     * this record's apply date.
     */
    public Date getApplyDate() {
        return applyDate;
    }
    public String getEmpNo() {
        return empNo;
    }
    public String getFinishEmpNo() {
        return finishEmpNo;
    }
    public String getFormNo() {
        return formNo;
    }
    public String getInjuredLevel() {
        return injuredLevel;
    }
    public String getInjuredLevelDesc() {
        return injuredLevelDesc;
    }
    public String getInjuredPart() {
        return injuredPart;
    }
    public Date getInjuredTime() {
        return injuredTime;
    }
    public Long getInsSettlementId() {
        return insSettlementId;
    }
    public String getInsuranceType() {
        return insuranceType;
    }
    public String getPayMonth() {
        return payMonth;
    }
    public String getReceiveEmpNo() {
        return receiveEmpNo;
    }
    public String getReceiveTime() {
        return receiveTime;
    }
    public String getRejectReason() {
        return rejectReason;
    }
    public String getReportNo() {
        return reportNo;
    }
    public Float getSettleAmount() {
        return settleAmount;
    }
    public String getStatus() {
        return status;
    }
    public String getStatusDesc() {
        return statusDesc;
    }
    public Date getTreatDate() {
        return treatDate;
    }
    public String getTreatHospital() {
        return treatHospital;
    }
    public String getTreatReason() {
        return treatReason;
    }
    public String getTreatReasonDesc() {
        return treatReasonDesc;
    }
    public Date getValidDate() {
        return validDate;
    }
    public void setAffixGroupNo(String affixGroupNo) {
        this.affixGroupNo = affixGroupNo;
    }
    public void setApplyDate(Date applyDate) {
        this.applyDate = applyDate;
    }
    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }
    public void setFinishEmpNo(String finishEmpNo) {
        this.finishEmpNo = finishEmpNo;
    }
    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }
    public void setInjuredLevel(String injuredLevel) {
        this.injuredLevel = injuredLevel;
    }
    public void setInjuredLevelDesc(String injuredLevelDesc) {
        this.injuredLevelDesc = injuredLevelDesc;
    }
    public void setInjuredPart(String injuredPart) {
        this.injuredPart = injuredPart;
    }
    public void setInjuredTime(Date injuredTime) {
        this.injuredTime = injuredTime;
    }
    public void setInsSettlementId(Long insSettlementId) {
        this.insSettlementId = insSettlementId;
    }
    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }
    public void setPayMonth(String payMonth) {
        this.payMonth = payMonth;
    }
    public void setReceiveEmpNo(String receiveEmpNo) {
        this.receiveEmpNo = receiveEmpNo;
    }
    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }
    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }
    /**
     * Stores the Float as given, including null or negative values, with no rounding beyond float
     * precision.
     */
    public void setSettleAmount(Float settleAmount) {
        this.settleAmount = settleAmount;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
    public void setTreatDate(Date treatDate) {
        this.treatDate = treatDate;
    }
    public void setTreatHospital(String treatHospital) {
        this.treatHospital = treatHospital;
    }
    public void setTreatReason(String treatReason) {
        this.treatReason = treatReason;
    }
    public void setTreatReasonDesc(String treatReasonDesc) {
        this.treatReasonDesc = treatReasonDesc;
    }
    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    
}
