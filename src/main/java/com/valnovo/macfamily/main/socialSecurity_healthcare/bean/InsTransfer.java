/*
 * Represents one insurance transfer application as a mutable bean whose equality depends only on
 * its source institution and transfer type. equals compares institutionFrom and transferType and
 * ignores every other field, including insuranceType, id, form number and status. The copy
 * constructor carries over both compared fields along with the record and workflow data, leaving
 * transferTypeDesc and statusDesc null.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.bean;

import com.valnovo.macfamily.bean.BaseProperties;

import java.util.Date;

public class InsTransfer extends BaseProperties {

    private Long insTransferId;
    private String formNo;
    private String empNo;
    private Date applyDate;
    private String affixGroupNo;
    private String status;
    private String receiveEmpNo;
    /**
     * A Date here, whereas the fund, report and reimbursement beans hold receiveTime as a String;
     * the setter and the copy constructor keep the same Date object.
     */
    private Date receiveTime;
    private String finishEmpNo;
    private Date validDate;
    private String rejectReason;
    private String insuranceType;
    private String transferType;
    private String institutionFrom;
    private String transferTypeDesc;
    private String statusDesc;

    public String getAffixGroupNo() {
        return affixGroupNo;
    }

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

    public Long getInsTransferId() {
        return insTransferId;
    }

    public String getInstitutionFrom() {
        return institutionFrom;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public String getReceiveEmpNo() {
        return receiveEmpNo;
    }

    public Date getReceiveTime() {
        return receiveTime;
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

    public String getTransferType() {
        return transferType;
    }

    public String getTransferTypeDesc() {
        return transferTypeDesc;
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

    public void setInsTransferId(Long insTransferId) {
        this.insTransferId = insTransferId;
    }

    public void setInstitutionFrom(String institutionFrom) {
        this.institutionFrom = institutionFrom;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public void setReceiveEmpNo(String receiveEmpNo) {
        this.receiveEmpNo = receiveEmpNo;
    }

    public void setReceiveTime(Date receiveTime) {
        this.receiveTime = receiveTime;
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

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public void setTransferTypeDesc(String transferTypeDesc) {
        this.transferTypeDesc = transferTypeDesc;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

	/**
	 * Sets no defaults, so every field starts null; comparing a fresh instance with another
	 * InsTransfer throws NullPointerException until institutionFrom is set.
	 */
	public InsTransfer() {
		
	}
	
	@Override
    public boolean equals(Object obj) {
    	if (this == obj)
    	    return true;
    	if (obj == null)
    	    return false;
    	// Requires an exact class match, so a subclass instance is never equal to an InsTransfer.
    	if (InsTransfer.class != obj.getClass())
    	    return false;
    	InsTransfer other = (InsTransfer) obj;
    	// Reads the argument's private fields directly, which is allowed within the same class.
    	// institutionFrom must be non-null on this side, while transferType must be non-null on
    	// the argument's side, because the second test calls equals on other.transferType.
    	if (!institutionFrom.equals(other.institutionFrom)) {
    	    return false;
    	} else if (!other.transferType.equals(transferType)) {
    	    return false;
    	}
    	return true;
    }
    
	/**
	 * A null argument throws NullPointerException at the first getter. The Date fields refer to
	 * the same objects as the source's, and the copy equals its source whenever the source's
	 * institutionFrom and transferType are both non-null.
	 */
	public InsTransfer(InsTransfer insTransfer) {
		
		this.insTransferId = insTransfer.getInsTransferId();
		this.formNo = insTransfer.getFormNo();
		this.empNo = insTransfer.getEmpNo();
		this.applyDate = insTransfer.getApplyDate();
		this.affixGroupNo = insTransfer.getAffixGroupNo();
		this.status = insTransfer.getStatus();
		this.receiveEmpNo = insTransfer.getReceiveEmpNo();
		this.receiveTime = insTransfer.getReceiveTime();
		this.finishEmpNo = insTransfer.getFinishEmpNo();
		this.validDate = insTransfer.getValidDate();
		this.rejectReason = insTransfer.getRejectReason();
		this.insuranceType = insTransfer.getInsuranceType();
		this.transferType = insTransfer.getTransferType();
		this.institutionFrom = insTransfer.getInstitutionFrom();
		
	}
    
    
}
