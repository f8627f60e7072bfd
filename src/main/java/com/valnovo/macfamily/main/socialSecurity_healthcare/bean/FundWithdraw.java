/*
 * Holds one fund withdrawal form as a mutable bean, with a get/set pair for every field and no
 * logic besides two field defaults and a copy constructor. A new instance starts with applyDate
 * set to the moment of construction and applyWay set to "A", and every other field starts null.
 * The copy constructor carries over only the record and workflow fields, so rent, amount, bank and
 * partner data must be added to a copy through the setters.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.bean;

import com.valnovo.macfamily.bean.BaseProperties;

import java.util.Date;

public class FundWithdraw extends BaseProperties{
	private Long fundRrovidentId;
	private String formNo;
	private String empNo;
    /**
     * Initialised when the object is constructed, so a form built with either constructor begins
     * with an apply date; the copy constructor then replaces it with the source's Date, which may
     * be null.
     */
    private Date applyDate = new Date();
    /**
     * Defaults to "A" for every new instance, and the copy constructor never assigns it, so copies
     * also hold "A" rather than the source's value.
     */
    private String applyWay = "A";
    private String affixGroupNo;
    private String status;
    private String receiveEmpNo;
    /**
     * Kept as a String, unlike the Date-typed applyDate and validDate, so it is stored and copied
     * as text with no parsing or format check.
     */
    private String receiveTime;
    private String finishEmpNo;
    private Date validDate;
    private String rejectReason;
    private String drewReason;
	private String drewReasonDesc;
    private String isMarried;
    private Date rentStartDate;
    private Date rentEndDate;
    /**
     * A whole-number Long, while drewAmount below is a Float; neither value is checked here, so
     * null or negative amounts are stored as given.
     */
    private Long rentAmount;
    private Date rentContractDate;
    /**
     * Float keeps about seven significant digits, so setting 12345678.9 stores 12345679.0.
     */
    private Float drewAmount;
    private String corpNo;
    private String bankCardOwner;
	private String bankCardNo;
	private String bankName;
	private String partnerName;
	private String partnerIdNumber;
	/**
	 * Nothing in this class derives statusDesc from status, so the two change only through their
	 * own setters.
	 */
	private String statusDesc;
	
	/**
	 * Leaves the field initialisers in effect: applyDate holds the construction time and applyWay
	 * holds "A".
	 */
	public FundWithdraw() {
	}
	
    public String getAffixGroupNo() {
        return affixGroupNo;
    }

    /**
     * Returns the stored Date object itself, so a caller that calls setTime on the result changes
     * this form's apply date.
     */
    public Date getApplyDate() {
        return applyDate;
    }

    public String getApplyWay() {
        return applyWay;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankCardOwner() {
        return bankCardOwner;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCorpNo() {
        return corpNo;
    }

    public Float getDrewAmount() {
        return drewAmount;
    }

    public String getDrewReason() {
        return drewReason;
    }

    public String getDrewReasonDesc() {
        return drewReasonDesc;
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

    public Long getFundRrovidentId() {
        return fundRrovidentId;
    }

    public String getIsMarried() {
        return isMarried;
    }

    public String getPartnerIdNumber() {
        return partnerIdNumber;
    }

    public String getPartnerName() {
        return partnerName;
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

    public Long getRentAmount() {
        return rentAmount;
    }

    public Date getRentContractDate() {
        return rentContractDate;
    }

    public Date getRentEndDate() {
        return rentEndDate;
    }

    public Date getRentStartDate() {
        return rentStartDate;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public Date getValidDate() {
        return validDate;
    }

    public void setAffixGroupNo(String affixGroupNo) {
        this.affixGroupNo = affixGroupNo;
    }

    /**
     * Accepts null, which replaces the construction-time default.
     */
    public void setApplyDate(Date applyDate) {
        this.applyDate = applyDate;
    }

    public void setApplyWay(String applyWay) {
        this.applyWay = applyWay;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankCardOwner(String bankCardOwner) {
        this.bankCardOwner = bankCardOwner;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCorpNo(String corpNo) {
        this.corpNo = corpNo;
    }

    public void setDrewAmount(Float drewAmount) {
        this.drewAmount = drewAmount;
    }

    public void setDrewReason(String drewReason) {
        this.drewReason = drewReason;
    }

    public void setDrewReasonDesc(String drewReasonDesc) {
        this.drewReasonDesc = drewReasonDesc;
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

    public void setFundRrovidentId(Long fundRrovidentId) {
        this.fundRrovidentId = fundRrovidentId;
    }

    public void setIsMarried(String isMarried) {
        this.isMarried = isMarried;
    }

    public void setPartnerIdNumber(String partnerIdNumber) {
        this.partnerIdNumber = partnerIdNumber;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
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

    public void setRentAmount(Long rentAmount) {
        this.rentAmount = rentAmount;
    }

    public void setRentContractDate(Date rentContractDate) {
        this.rentContractDate = rentContractDate;
    }

    public void setRentEndDate(Date rentEndDate) {
        this.rentEndDate = rentEndDate;
    }

    public void setRentStartDate(Date rentStartDate) {
        this.rentStartDate = rentStartDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    /**
     * Copies eleven fields: id, form number, employee number, apply date, attachment group,
     * status, receiver, receive time, finisher, valid date and reject reason. The Date fields end
     * up referring to the same objects as the source, so a mutation through one instance's getter
     * shows in the other. A null argument throws NullPointerException at the first getter call.
     */
    public FundWithdraw(FundWithdraw fundWithdraw) {
		this.fundRrovidentId = fundWithdraw.getFundRrovidentId();
		this.formNo = fundWithdraw.getFormNo();
		this.empNo = fundWithdraw.getEmpNo();
		// Runs after the field initialiser, so the construction-time date is discarded in favour
		// of the source's reference.
		this.applyDate = fundWithdraw.getApplyDate();
		this.affixGroupNo = fundWithdraw.getAffixGroupNo();
		this.status = fundWithdraw.getStatus();
		this.receiveEmpNo = fundWithdraw.getReceiveEmpNo();
		this.receiveTime = fundWithdraw.getReceiveTime();
		this.finishEmpNo = fundWithdraw.getFinishEmpNo();
		this.validDate = fundWithdraw.getValidDate();
		this.rejectReason = fundWithdraw.getRejectReason();		
	}
}
